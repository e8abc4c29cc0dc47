-- The orchestrator's tables, applied when the service starts.

CREATE TABLE IF NOT EXISTS task_targets (
  id bigserial PRIMARY KEY,
  name text NOT NULL,
  tasks text NOT NULL DEFAULT '[]',
  nodes text NOT NULL DEFAULT '[]',
  node_groups text NOT NULL DEFAULT '[]',
  all_tasks boolean NOT NULL DEFAULT false,
  description text
);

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

CREATE TABLE IF NOT EXISTS plan_jobs (
  id bigserial PRIMARY KEY,
  plan_name text NOT NULL,
  state text NOT NULL,
  owner text,
  description text,
  parameters text,
  result text,
  environment text,
  project_id text,
  userdata text,
  created timestamptz NOT NULL DEFAULT now(),
  finished timestamptz);
CREATE TABLE IF NOT EXISTS plan_job_events (
  id bigserial PRIMARY KEY,
  plan_job_id bigint NOT NULL REFERENCES plan_jobs (id) ON DELETE CASCADE,
  type text NOT NULL,
  details text,
  created timestamptz NOT NULL DEFAULT now());
CREATE TABLE IF NOT EXISTS jobs (
  id bigserial PRIMARY KEY,
  type text NOT NULL,
  state text NOT NULL,
  owner text,
  description text,
  environment text,
  options text,
  plan_job_id bigint REFERENCES plan_jobs (id) ON DELETE CASCADE,
  userdata text,
  created timestamptz NOT NULL DEFAULT now(),
  finished timestamptz);
CREATE TABLE IF NOT EXISTS job_nodes (
  job_id bigint NOT NULL REFERENCES jobs (id) ON DELETE CASCADE,
  name text NOT NULL,
  state text NOT NULL,
  transport text,
  result text,
  start timestamptz,
  finish timestamptz,
  PRIMARY KEY (job_id, name));
CREATE TABLE IF NOT EXISTS job_events (
  id bigserial PRIMARY KEY,
  job_id bigint NOT NULL REFERENCES jobs (id) ON DELETE CASCADE,
  type text NOT NULL,
  message text,
  created timestamptz NOT NULL DEFAULT now());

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

CREATE TABLE IF NOT EXISTS scheduled_jobs (
  id bigserial PRIMARY KEY, environment text, description text, type text NOT NULL, scope text, owner text,
  scheduled_time timestamptz NOT NULL, next_run timestamptz, schedule_options text, job_options text,
  connections text[], targets text, parameters text);
CREATE TABLE IF NOT EXISTS scheduled_jobs_new (
  id bigserial PRIMARY KEY, source_type text NOT NULL, source text NOT NULL, type text NOT NULL,
  description text NOT NULL DEFAULT '', owner text NOT NULL, input text NOT NULL, start_time timestamptz NOT NULL,
  interval_seconds bigint, next_run timestamptz, last_run timestamptz, last_job_id bigint, last_state text,
  run_count integer NOT NULL DEFAULT 0, created_at timestamptz NOT NULL DEFAULT now());
