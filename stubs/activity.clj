;; Stand-in for the activity reporting service and the analytics submission (hac-submit!):
;; events are kept in memory and logged.
(ns activity
  (:require [clojure.tools.logging :as log]))

(defn create-activity-service
  [_config]
  (atom []))

(defn report-activity!
  [service event]
  (log/info "activity:" (pr-str event))
  (swap! service conj event))

(defn events
  [service]
  @service)

(def submitted (atom []))

(defn hac-submit!
  [event]
  (swap! submitted conj event))
