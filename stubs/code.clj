;; Stand-in for the code and catalog servers: file sync of the code directory, task, plan and file metadata
;; read from a code directory on disk, and a catalog compiler working on the code and facts it is given.
(ns code
  (:require [cheshire.core :as json]
            [clojure.java.io :as io]
            [clojure.string :as str])
  (:import (java.nio.file Files)
           (java.security MessageDigest)
           (java.util.concurrent.locks ReentrantReadWriteLock)))

(defn- commit-id
  "A hash of the relative path and content of every file under dir."
  [dir]
  (let [md (MessageDigest/getInstance "SHA-1")
        root (.toPath (io/file dir))]
    (doseq [f (sort (filter #(.isFile %) (file-seq (io/file dir))))]
      (.update md (.getBytes (str (.relativize root (.toPath f)))))
      (.update md (Files/readAllBytes (.toPath f))))
    (format "%040x" (BigInteger. 1 (.digest md)))))

(defn file-sync-service
  "File sync of the directory `:code :code-dir` of config, as the repo \"code\"."
  [config]
  {:code-dir (get-in config [:code :code-dir]) :repo-id "code"
   :lock (ReentrantReadWriteLock.) :callbacks (atom [])})

(defn register-callback!
  "f is called with the repo id and the deployed commit at each sync!."
  [fs f]
  (swap! (:callbacks fs) conj f))

(defn sync!
  "Deploys the code directory as it is now: under the write lock, hands its commit to the callbacks; returns it."
  [{:keys [code-dir repo-id ^ReentrantReadWriteLock lock callbacks]}]
  (let [w (.writeLock lock)]
    (.lock w)
    (try (let [commit (commit-id code-dir)]
           (doseq [f @callbacks] (f repo-id commit))
           commit)
         (finally (.unlock w)))))

;; A store reads <dir>/environments/<env>/modules/... or, for projects, <dir>/<project_id>/modules/...

(defn- safe? [& parts] (every? #(and (string? %) (re-matches #"[\w-]+" %)) parts))

(defn- env-dir [{:keys [dir project?]} env]
  (when (safe? env)
    (let [d (if project? (io/file dir env) (io/file dir "environments" env))]
      (when (.isDirectory d) d))))

(defn- split-name [n] (let [[m x] (str/split (str n) #"::" 2)] [m (or x "init")]))

(defn- full-name [m x] (if (= x "init") m (str m "::" x)))

(defn- base [f] (first (str/split (.getName (io/file f)) #"\." 2)))

(defn- names
  "Sorted names of the files under modules/*/<kind> that keep? accepts; nil for an unknown environment."
  [store env kind keep?]
  (when-let [d (env-dir store env)]
    (sort (distinct (for [m (.listFiles (io/file d "modules")) f (.listFiles (io/file m kind))
                          :when (and (.isFile f) (keep? (.getName f)))]
                      (full-name (.getName m) (base f)))))))

(defn task-store [master-url] {:dir master-url})
(defn plan-store [code-dir] {:dir code-dir})
(defn project-task-store [projects-dir] {:dir projects-dir :project? true})
(defn project-plan-store [projects-dir] {:dir projects-dir :project? true})
(defn file-metadata-store [master-url] {:dir master-url})
(defn transport-store [master-url] {:dir master-url})
(defn project-file-metadata-store [projects-dir] {:dir projects-dir :project? true})

(defn list-tasks [store env] (names store env "tasks" (constantly true)))

(defn list-plans [store env] (names store env "plans" #(str/ends-with? % ".json")))

(defn get-task
  "The task's metadata file, its files (executables) and the one to run: the first implementation's, else the first."
  [store env task]
  (let [[m x] (split-name task)]
    (when-let [d (and (safe? m x) (env-dir store env))]
      (let [dir (io/file d "modules" m "tasks")
            mf (io/file dir (str x ".json"))
            metadata (if (.isFile mf) (json/parse-string (slurp mf) true) {})
            files (sort-by :filename (for [f (.listFiles dir)
                                           :when (and (.isFile f) (= x (base f)) (not= f mf))]
                                       {:filename (.getName f) :path (.getAbsolutePath f)}))
            impl (-> metadata :implementations first :name)
            exe (:path (or (first (filter #(= impl (:filename %)) files)) (first files)))]
        (when exe
          {:name (full-name m x) :metadata metadata :files (vec files) :executable exe})))))

(defn get-plan [store env plan]
  (let [[m x] (split-name plan)]
    (when-let [d (and (safe? m x) (env-dir store env))]
      (let [f (io/file d "modules" m "plans" (str x ".json"))]
        (when (.isFile f)
          (assoc (json/parse-string (slurp f) true) :name (full-name m x)))))))

(defn file-path
  "The absolute path of \"mod/file\" under the module's files directory, or nil."
  [store env file]
  (let [[m & more] (str/split (str file) #"/")]
    (when-let [d (and (safe? m) (seq more) (not-any? #{"" "." ".."} more) (env-dir store env))]
      (let [f (apply io/file d "modules" m "files" more)]
        (when (.isFile f) (.getAbsolutePath f))))))

(defn compiler [url] {:url url})

(defn compile-catalog
  "The catalog of certname: code-and-facts is {:code [{:type :title :parameters} ...] :facts {...}}; each
  ${fact} in a string of the code takes that fact's value."
  [_compiler env certname {:keys [code facts]}]
  (letfn [(fill [v] (cond (string? v) (str/replace v #"\$\{(\w+)\}"
                                                   #(str (get facts (keyword (second %)) (get facts (second %) ""))))
                          (map? v) (update-vals v fill)
                          (sequential? v) (mapv fill v)
                          :else v))]
    {:certname certname :environment env :resources (fill (vec code))}))
