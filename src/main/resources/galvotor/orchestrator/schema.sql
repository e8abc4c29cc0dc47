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
CREATE TABLE IF NOT EXISTS connection_tests (
  id bigserial PRIMARY KEY,
  owner text,
  state text NOT NULL,
  created_timestamp timestamptz NOT NULL DEFAULT now(),
  updated_timestamp timestamptz NOT NULL DEFAULT now()
);
CREATE TABLE IF NOT EXISTS connection_test_nodes (
  connection_test_id bigint NOT NULL REFERENCES connection_tests (id) ON DELETE CASCADE,
  name text NOT NULL,
  state text NOT NULL,
  result text,
  updated_timestamp timestamptz NOT NULL DEFAULT now(),
  PRIMARY KEY (connection_test_id, name)
);



-- issue 10: scheduled jobs
CREATE TABLE IF NOT EXISTS scheduled_jobs (
  id bigserial PRIMARY KEY, environment text, description text, type text NOT NULL, scope text, owner text,
  scheduled_time timestamptz NOT NULL, next_run timestamptz, schedule_options text, job_options text,
  connections text[], targets text, parameters text);
CREATE TABLE IF NOT EXISTS scheduled_jobs_new (
  id bigserial PRIMARY KEY, source_type text NOT NULL, source text NOT NULL, type text NOT NULL,
  description text NOT NULL DEFAULT '', owner text NOT NULL, input text NOT NULL, start_time timestamptz NOT NULL,
  interval_seconds bigint, next_run timestamptz, last_run timestamptz, last_job_id bigint, last_state text,
  run_count integer NOT NULL DEFAULT 0, created_at timestamptz NOT NULL DEFAULT now());


