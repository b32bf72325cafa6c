CREATE TABLE IF NOT EXISTS options ([key] TEXT NOT NULL, [Name] TEXT);
CREATE INDEX IF NOT EXISTS options_key ON options([key]);
