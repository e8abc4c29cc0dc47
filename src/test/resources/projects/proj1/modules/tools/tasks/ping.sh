#!/bin/sh
echo "{\"answer\": \"pong\"}"
