;; Stand-in for the comidi route helpers that the API namespaces return: plain bidi routes and bidi's ring handler.
(ns comidi
  (:require [bidi.ring :as bidi-ring]))

(defn routes [& rs] ["" (vec rs)])

(defn context [path & rs] [path (vec rs)])

(defn- method-route [method pattern handler] [pattern {method handler}])

(defn GET [pattern handler] (method-route :get pattern handler))
(defn POST [pattern handler] (method-route :post pattern handler))
(defn PUT [pattern handler] (method-route :put pattern handler))
(defn DELETE [pattern handler] (method-route :delete pattern handler))
(defn ANY [pattern handler] [pattern handler])

(defn routes->handler
  "A ring handler for the route; it answers nil where no route matches."
  [route]
  (bidi-ring/make-handler route))
