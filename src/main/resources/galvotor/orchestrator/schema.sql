-- The orchestrator's tables, applied when the service starts.

-- issue 3: service



-- issue 4: task targets



-- issue 5: inventory connections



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


