;; Stand-in for the servers that command other machines (the agent broker and its agents, the
;; ssh/winrm remote-transport server, the agentless catalog executor): every action runs on this
;; machine. A node listed in the config's :transport :down is unreachable.
(ns transport
  (:require [cheshire.core :as json]
            [clojure.java.io :as io]
            [clojure.java.shell :as shell]))

(defn create-client
  [config]
  {:down (set (get-in config [:transport :down]))
   :upload-dir (get-in config [:transport :upload-dir] "/tmp/orchestrator-uploads")})

(defn- unreachable
  [target]
  {:state "failed"
   :result {:_error {:kind "orchestrator/node-unreachable" :msg (str "Node " target " is not reachable")}}})

(defmacro ^:private on-node
  [client target & body]
  `(if (contains? (:down ~client) ~target) (unreachable ~target) (do ~@body)))

(defn- process-result
  [{:keys [exit out err]}]
  {:state (if (zero? exit) "finished" "failed")
   :result {:stdout out :stderr err :exit_code exit}})

(defn check-node-connections
  [client targets]
  (mapv (fn [target]
          (if (contains? (:down client) target)
            {:target target :status "failure" :value (get-in (unreachable target) [:result :_error])}
            {:target target :status "success" :value {:connected true}}))
        targets))

(defn run-task
  "Runs the task's executable with its parameters as JSON on standard input."
  [client target {:keys [executable]} params]
  (on-node client target
    (let [{:keys [exit out err]} (shell/sh executable :in (json/generate-string params))
          output (try (json/parse-string out true) (catch Exception _ nil))
          result (if (map? output) output {:_output out})]
      (if (zero? exit)
        {:state "finished" :result result}
        {:state "failed"
         :result (assoc result :_error {:kind "orchestrator/task-error" :msg err :details {:exit_code exit}})}))))

(defn run-command
  [client target command]
  (on-node client target (process-result (shell/sh "sh" "-c" command))))

(defn run-script
  [client target script-path arguments]
  (on-node client target (process-result (apply shell/sh "sh" script-path (map str arguments)))))

(defn upload-file
  [client target source-path destination]
  (on-node client target
    (let [node-dir (io/file (:upload-dir client) target)
          dest (java.io.File. node-dir (str destination))
          node-path (.toPath (.getCanonicalFile node-dir))]
      (when-not (and (= (.getParent node-path) (.toPath (.getCanonicalFile (io/file (:upload-dir client)))))
                     (.startsWith (.toPath (.getCanonicalFile dest)) node-path))
        (let [msg (str "Cannot upload to " destination ": outside the folder of " target)]
          (throw (ex-info msg {:kind "orchestrator/invalid-destination" :msg msg}))))
      (io/make-parents dest)
      (io/copy (io/file source-path) dest)
      {:state "finished" :result {:_output (str "Uploaded " source-path " to " destination) :path (str dest)}})))

(defn run-agent
  "An agent run: reports on the run it was asked for."
  [client target {:keys [noop environment] :as options}]
  (on-node client target
    {:state "finished"
     :result {:status (if noop "unchanged" "changed") :noop (boolean noop) :environment environment
              :options (dissoc options :noop :environment)}}))

(defn apply-catalog
  [client target catalog]
  (on-node client target
    (let [resources (:resources catalog)]
      {:state "finished"
       :result {:status (if (seq resources) "changed" "unchanged") :resources (count resources)}})))
