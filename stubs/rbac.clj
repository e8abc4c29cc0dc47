;; Stand-in for the RBAC (sign-in and permissions) service: users, their tokens and their
;; permissions come from the config file's :rbac section.
(ns rbac
  (:require [clojure.string :as str]))

(defn create-rbac-service
  [config]
  {:users (get-in config [:rbac :users])})

(defn token->subject
  "The subject whose token this is, or nil."
  [rbac token]
  (some (fn [user] (when (and token (= token (:token user))) (dissoc user :token :permissions)))
        (:users rbac)))

(defn- grants?
  "Whether a permission string such as \"tasks:run:*\" or \"*\" grants \"tasks:run:mod::task\"."
  [granted wanted]
  (or (= granted "*")
      (let [[g-type g-action g-instance] (str/split granted #":" 3)
            [w-type w-action w-instance] (str/split wanted #":" 3)]
        (and (#{"*" w-type} g-type) (#{"*" w-action} g-action) (#{"*" w-instance} g-instance)))))

(defn is-permitted?
  [rbac subject permission]
  (let [user (some #(when (= (:login %) (:login subject)) %) (:users rbac))]
    (boolean (some #(grants? % permission) (:permissions user)))))

(defn permitted-instances
  "The instances of `instances` on which the subject may do `action`."
  [rbac subject type action instances]
  (filterv #(is-permitted? rbac subject (str type ":" action ":" %)) instances))
