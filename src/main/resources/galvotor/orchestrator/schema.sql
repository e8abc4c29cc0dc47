-- The orchestrator's tables, applied when the service starts.

-- issue 3: service



-- issue 4: task targets



-- issue 5: inventory connections
CREATE TABLE IF NOT EXISTS inventory_connections (
  id text PRIMARY KEY,
  type text NOT NULL,
  parameters text NOT NULL,
  sensitive_parameters text,
  key_id text,
  discoverable boolean NOT NULL DEFAULT true,
  created_at timestamptz NOT NULL DEFAULT now());
CREATE TABLE IF NOT EXISTS inventory_certnames (
  certname text PRIMARY KEY,
  connection_id text NOT NULL REFERENCES inventory_connections (id) ON DELETE CASCADE);



-- issue 6: jobs and plan jobs



-- issue 7: plan actions



-- issue 8: plan runs



-- issue 9: connection tests



-- issue 10: scheduled jobs


