-- The orchestrator's tables, applied when the service starts.

-- issue 3: service



-- issue 4: task targets



-- issue 5: inventory connections



-- issue 6: jobs and plan jobs



-- issue 7: plan actions



-- issue 8: plan runs



-- issue 9: connection tests



-- issue 10: scheduled jobs


