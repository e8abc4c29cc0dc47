;; Stand-in for the plan executor engine: each thread of the pool it is given takes plans off the plan queue and runs
;; their steps through the program's own plan actions; a plan id on the stop-plan channel stops that plan.
(ns plan-executor
  (:require [cheshire.core :as json]
            [clojure.core.async :as async]
            [clojure.string :as str]
            [clojure.tools.logging :as log]
            [code]
            [galvotor.orchestrator.bolt.plan-actions :as actions]
            [galvotor.orchestrator.job :as job]
            [galvotor.orchestrator.plan-queue :as plan-queue]
            [galvotor.orchestrator.utils :as utils])
  (:import (java.util.concurrent ThreadPoolExecutor)))

(defn- fill
  "The step with each \"$name\" string replaced by the plan parameter of that name."
  [params v]
  (cond (and (string? v) (str/starts-with? v "$")) (get params (keyword (subs v 1)) v)
        (map? v) (update-vals v #(fill params %))
        (sequential? v) (mapv #(fill params %) v)
        :else v))

(defn- run-step
  "Runs one step on its targets; answers the node results."
  [config plan-id user {:keys [project_id environment]} step]
  (let [{:keys [task command script upload wait apply targets parameters] :as step} step
        nodes (if (string? targets) (str/split targets #"\s*,\s*") (vec targets))
        opts (cond-> {:environment environment :description (:name step)} project_id (assoc :project_id project_id))]
    (cond
      task (actions/run-task {:nodes nodes} config plan-id user (assoc opts :task task :params (or parameters {})))
      command (actions/run-command config plan-id user nodes (assoc opts :command command))
      script (actions/run-script config plan-id user nodes (assoc opts :script script :arguments (:arguments step [])))
      upload (actions/run-file-upload config plan-id user nodes (assoc opts :source upload :destination (:destination step)))
      wait (actions/run-wait-until-available config plan-id user nodes (assoc opts :wait_time wait))
      apply (let [prep (actions/apply-prep config plan-id user nodes opts)]
              (if (some #(= "failed" (:state %)) prep)
                prep
                (actions/apply-puppet-code config plan-id {:code apply} user nodes opts)))
      :else (throw (ex-info "Unknown step" {:kind "orchestrator/unknown-step" :msg (str "Step " (:name step) " has no action")})))))

(defn- run-plan
  "Runs the plan job's steps in turn; it ends finished, failed (a step with a failed node, or an error) or stopped, with
  each step's node results as its result."
  [{:keys [database project-plan-store internal-plan-store plan-key-ring] :as config} stops id]
  (let [{:keys [plan_name project_id environment owner parameters] :as plan-job} (job/plan-job-info database id)
        stopper (reify clojure.lang.IDeref
                  (deref [_] {:stop? (boolean (or (contains? @stops id) (some-> (:stopper config) deref :stop?)))}))
        config (assoc config :stopper stopper)
        end (fn [state result] (job/update-plan-job database id {:state state :result result}))]
    (try
      (job/update-plan-job database id {:state "running"})
      (let [params (if (:key_id parameters) (json/parse-string (utils/decrypt plan-key-ring parameters) true) parameters)
            plan (if project_id
                   (code/get-plan project-plan-store project_id plan_name)
                   (code/get-plan internal-plan-store environment plan_name))]
        (when-not plan
          (throw (ex-info "No plan" {:kind "orchestrator/unknown-plan" :msg (str "No plan " plan_name)})))
        (loop [[step & more] (:steps plan) done []]
          (cond
            (:stop? @stopper) (end "stopped" done)
            (nil? step) (end "finished" done)
            :else (let [declared (zipmap (keys (:parameters plan)) (repeat nil)) ; a plan parameter left out is nil
                        nodes (run-step config id {:login owner} plan-job (fill (merge declared params) step))
                        done (conj done {:name (:name step) :nodes (vec nodes)})]
                    (if (some #(not= "finished" (:state %)) nodes)
                      (end (if (:stop? @stopper) "stopped" "failed") done)
                      (recur more done))))))
      (catch Exception e
        (log/warn e "Plan job" id "failed")
        (end "failed" {:_error (merge {:kind "orchestrator/plan-error" :msg (.getMessage e)}
                                      (select-keys (ex-data e) [:kind :msg]))}))
      (finally (swap! stops disj id)))))

(defn run-plans
  "Runs plans off the config's :plan-queue on every thread of pool, until the :stop-plan-channel closes, which shuts the
  pool down; answers the pool."
  [^ThreadPoolExecutor pool {:keys [plan-queue stop-plan-channel] :as config}]
  (let [stops (atom #{})]
    (dotimes [_ (.getMaximumPoolSize pool)]
      (.execute pool (fn []
                       (loop []
                         (let [[id] (async/<!! (plan-queue/dequeue plan-queue))]
                           (when (and (number? id) (pos? id))
                             (try (run-plan config stops id) (catch Exception e (log/error e "Plan job" id "not ended"))))
                           (when-not (.isShutdown pool) (recur)))))))
    (async/thread
      (loop []
        (when-let [id (async/<!! stop-plan-channel)]
          (swap! stops conj id)
          (recur)))
      (.shutdownNow pool))
    pool))
