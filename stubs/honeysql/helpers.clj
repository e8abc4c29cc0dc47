;; Stand-in for honeysql 1's query helpers (honeysql.helpers, not served here): the helpers the program calls,
;; handed on to honeysql 2's honey.sql.helpers.
(ns honeysql.helpers
  (:require [honey.sql.helpers :as h]))

(defn select [& fields] (apply h/select fields))

(defn from [& args] (apply h/from args))
