-- The orchestrator's tables, applied when the service starts.

-- issue 3: service



-- issue 4: task targets
CREATE TABLE IF NOT EXISTS task_targets (
  id bigserial PRIMARY KEY,
  name text NOT NULL,
  tasks text NOT NULL DEFAULT '[]',
  nodes text NOT NULL DEFAULT '[]',
  node_groups text NOT NULL DEFAULT '[]',
  all_tasks boolean NOT NULL DEFAULT false,
  description text
);



-- issue 5: inventory connections



-- issue 6: jobs and plan jobs



-- issue 7: plan actions



-- issue 8: plan runs



-- issue 9: connection tests



-- issue 10: scheduled jobs


