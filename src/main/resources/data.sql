INSERT INTO roles (name, label) SELECT 'ROLE_USER', 'Uživatel' WHERE NOT EXISTS (SELECT 1 FROM roles WHERE name = 'ROLE_USER');
INSERT INTO roles (name, label) SELECT 'ROLE_ANALYST', 'Analytik' WHERE NOT EXISTS (SELECT 1 FROM roles WHERE name = 'ROLE_ANALYST');
INSERT INTO roles (name, label) SELECT 'ROLE_ADMIN', 'Administrátor' WHERE NOT EXISTS (SELECT 1 FROM roles WHERE name = 'ROLE_ADMIN');
