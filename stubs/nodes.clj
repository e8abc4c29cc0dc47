;; Stand-in for the node inventory services: the node database (node lists and queries) and the
;; node classifier (node groups), answering from the nodes listed in the config file's :nodes section.
(ns nodes
  (:require [cheshire.core :as json]))

(defn create-puppetdb-client
  [config]
  (atom (select-keys (:nodes config) [:certnames :facts])))

(defn- node-value
  [db certname field]
  (if (vector? field)
    (let [node-facts (get-in db [:facts certname])]
      (get node-facts (keyword (second field)) (get node-facts (second field))))
    (when (= field "certname") certname)))

(defn- matches?
  [db certname [op & args :as query]]
  (case op
    "and" (every? #(matches? db certname %) args)
    "or" (boolean (some #(matches? db certname %) args))
    "not" (not (matches? db certname (first args)))
    "=" (= (str (node-value db certname (first args))) (str (second args)))
    "~" (boolean (re-find (re-pattern (second args)) (str (node-value db certname (first args)))))
    (throw (ex-info (str "Unsupported query operator " op)
                    {:kind "orchestrator/invalid-query" :msg (str "Unsupported query " (pr-str query)) :status 400}))))

(defn query-nodes
  "Certnames of the nodes that match a query such as [\"and\" [\"~\" \"certname\" \"^web\"] [\"=\" [\"fact\" \"os\"] \"linux\"]],
  given as data or as its JSON text."
  [client query]
  (let [db @client
        query (if (string? query) (json/parse-string query) query)]
    (filterv #(matches? db % query) (:certnames db))))

(defn facts
  "The facts of the node certname, or nil."
  [client certname]
  (get-in @client [:facts certname]))

(defn forget-nodes!
  [client certnames]
  (swap! client update :certnames #(vec (remove (set certnames) %))))

(defn create-classifier-client
  [config]
  (get-in config [:nodes :groups]))

(defn group-nodes
  [client group-id]
  (some-> (get client (keyword group-id) (get client group-id)) vec))
