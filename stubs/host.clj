;; Stand-in for the service framework that hosts the orchestrator, and the program's start: it reads the config
;; file, serves the ring handlers that the service adds with ring's Jetty adapter, keeps a status registry and a
;; scheduler, turns a request's token into its subject through the RBAC stand-in, and calls the service's init,
;; start and (on shutdown) stop.
(ns host
  (:require [activity]
            [cheshire.core :as json]
            [clojure.edn :as edn]
            [clojure.java.io :as io]
            [clojure.string :as str]
            [clojure.tools.logging :as log]
            [nodes]
            [rbac]
            [ring.adapter.jetty :as jetty]
            [transport])
  (:import (java.util.concurrent Executors Future ScheduledThreadPoolExecutor TimeUnit)))

(defn read-config
  "The config from the EDN file at `path`, else from the class path resource orchestrator.edn."
  [path]
  (edn/read-string (slurp (or path (io/resource "orchestrator.edn")))))

;; Scheduler: jobs on a ScheduledThreadPoolExecutor, known by an id.

(defn- guarded [f]
  (fn [] (try (f) (catch Throwable e (log/error e "Scheduled job failed")))))

(defn- add-job [{:keys [jobs next-id]} ^Future future]
  (let [id (swap! next-id inc)]
    (swap! jobs assoc id future)
    id))

(defn interspaced
  "Runs f now and then again `ms` milliseconds after each run ends; returns the job id."
  [{:keys [^ScheduledThreadPoolExecutor executor] :as scheduler} ms f]
  (add-job scheduler (.scheduleWithFixedDelay executor ^Runnable (guarded f) 0 (long ms) TimeUnit/MILLISECONDS)))

(defn after
  "Runs f once after `ms` milliseconds; returns the job id."
  [{:keys [^ScheduledThreadPoolExecutor executor] :as scheduler} ms f]
  (add-job scheduler (.schedule executor ^Runnable (guarded f) (long ms) TimeUnit/MILLISECONDS)))

(defn stop-job
  "Cancels the job; true when it was known."
  [{:keys [jobs]} id]
  (when-let [^Future future (get @jobs id)]
    (.cancel future false)
    (swap! jobs dissoc id)
    true))

;; Status registry: service name -> how to get its status.

(defn- get-status [registry service-name level]
  (if-let [{:keys [version status-version status-fn]} (get @registry service-name)]
    (let [{:keys [state status]} (status-fn level)]
      {:service_version version :service_status_version status-version :detail_level (name level)
       :state (name state) :status status})
    {:detail_level (name level) :state "unknown" :status nil}))

;; Web server: handlers by path prefix, the longest prefix first.

(defn- dispatch [handlers]
  (fn [{:keys [uri] :as request}]
    (or (some (fn [[path handler]] (when (str/starts-with? uri path) (handler request)))
              (sort-by (comp - count key) @handlers))
        {:status 404 :headers {"Content-Type" "text/plain"} :body "Not found"})))

(defn- wrap-with-authorization-check [rbac-service]
  (fn [handler]
    (fn [request]
      (if-let [subject (rbac/token->subject rbac-service (get-in request [:headers "x-authentication"]))]
        (handler (assoc request :subject subject))
        {:status 401 :headers {"Content-Type" "application/json"}
         :body (json/generate-string {:kind "rbac/user-unauthenticated"
                                      :msg "Route requires authentication: give a valid token in X-Authentication"})}))))

(defn- make-host
  "The host map handed to the service: what it holds and the functions init-service takes from its host."
  [config]
  (let [handlers (atom {})
        registry (atom {})
        rbac-service (rbac/create-rbac-service config)]
    {:config config
     :scheduler {:executor (ScheduledThreadPoolExecutor. 8) :jobs (atom {}) :next-id (atom 0)}
     :rbac-service rbac-service
     :activity-service (activity/create-activity-service config)
     :status-service (partial get-status registry)
     :handlers handlers
     :get-config (fn [] config)
     :get-in-config (fn ([ks] (get-in config ks)) ([ks default] (get-in config ks default)))
     :add-ring-handler (fn [handler path] (swap! handlers assoc path handler))
     :remove-ring-handler (fn [path] (swap! handlers dissoc path))
     :get-route (fn [] "/")
     :wrap-with-authorization-check (wrap-with-authorization-check rbac-service)
     :register-status (fn [service-name version status-version status-fn]
                        (swap! registry assoc service-name
                               {:version version :status-version status-version :status-fn status-fn}))
     :hac-submit! activity/hac-submit!
     :create-puppetdb-client nodes/create-puppetdb-client
     :create-classifier-client nodes/create-classifier-client
     :create-inventory-service-client (fn [config] ((requiring-resolve 'galvotor.inventory.connections/create-client) config))
     :create-bolt-client transport/create-client
     :create-ace-client transport/create-client
     :create-jruby-pool-fn (fn [{:keys [max-active-instances] :or {max-active-instances 1}}]
                             (Executors/newFixedThreadPool max-active-instances))
     ;; the code stand-in (stubs/code.clj) where it is on the class path
     :file-sync-service (when (io/resource "code.clj") ((requiring-resolve 'code/file-sync-service) config))}))

(defn stop-host
  "Stops the service, then the web server and the scheduler."
  [{:keys [service context server scheduler] :as host}]
  (try
    (when service ((:stop service) host context))
    (finally
      (when server (.stop ^org.eclipse.jetty.server.Server server))
      (.shutdownNow ^ScheduledThreadPoolExecutor (:executor scheduler)))))

(defn start-host
  "Starts the web server and the service (init, then start) with `config`; returns the running host."
  [config]
  (let [host (make-host config)
        {:keys [port] address :host :or {address "127.0.0.1" port 8143}} (:webserver config)
        server (jetty/run-jetty (dispatch (:handlers host)) {:host address :port port :join? false})
        host (assoc host :server server)]
    (try
      (let [service @(requiring-resolve 'galvotor.orchestrator.service/orchestrator-service)
            context (->> {} ((:init service) host) ((:start service) host))]
        (log/info "Orchestrator listening on" (str address ":" port))
        (assoc host :service service :context context))
      (catch Throwable e
        (stop-host host)
        (throw e)))))

(defn -main
  "Starts the orchestrator with the config file given as the first argument (else the shipped one)."
  [& [config-path]]
  (let [host (start-host (read-config config-path))]
    (.addShutdownHook (Runtime/getRuntime) (Thread. ^Runnable #(stop-host host)))
    (.join ^org.eclipse.jetty.server.Server (:server host))))
