INSERT INTO area VALUES ('EAST'), ('NORTH'), ('SOUTH');
INSERT INTO section VALUES ('CO1');
INSERT INTO branch VALUES ('BR1', 'A');
INSERT INTO payrollgroup VALUES ('PG1');
INSERT INTO shift VALUES ('DAY', '08:00', '12:00', '13:00', '17:00', 1, FALSE), ('REST', NULL, NULL, NULL, NULL, NULL, FALSE);
INSERT INTO shiftgroup VALUES ('SG1', 'DAY', 'DAY', 'DAY', 'DAY', 'DAY', 'DAY', 'REST');
INSERT INTO period VALUES (1, '2026-01-01', '2026-01-15', 1, 'S'), (2, '2026-01-16', '2026-01-31', 2, 'S');
INSERT INTO settings VALUES (1, 1, 313, 200, 500, 0.5, 10000, 100000, 0.05, 0.5, 'B');
INSERT INTO ssstable VALUES (1, 0, 9999.99, 450), (2, 10000, 99999, 900);
INSERT INTO taxtable VALUES ('S', 10417, 0, 0.15), ('M', 20833, 0, 0.15);
INSERT INTO user VALUES ('ADMIN', TRUE);
INSERT INTO employee (EmployeeCode, IDNo, LastName, FirstName, DepartmentCode, EmployeeStatus, PayType, Salary,
    SssNo, PhilhealthNo, PagibigNo, Tin, AreaCode, ShiftGroupCode, SectionCode, BranchCode, PayrollGroupCode) VALUES
    ('E1', '1001', 'Cruz', 'Ana', 'OPS', 'A', 'D', 600, 'S1', 'P1', 'G1', 'T1', 'NORTH', 'SG1', 'CO1', 'BR1', 'PG1'),
    ('E2', '1002', 'Reyes', 'Ben', 'ADM', 'A', 'M', 30000, 'S2', 'P2', 'G2', 'T2', 'SOUTH', NULL, 'CO1', 'BR1', 'PG1'),
    ('E3', '1003', 'Santos', 'Carl', 'OPS', 'S', 'D', 600, NULL, NULL, NULL, NULL, 'NORTH', 'SG1', 'CO1', 'BR1', 'PG1');
INSERT INTO holiday VALUES (1, '2026-01-01', 'New Year', 'Legal', 'ADMIN', NOW(), NULL, NULL);
INSERT INTO holidayarea VALUES (1, 1, 'NORTH'), (2, 1, 'SOUTH');
INSERT INTO dtr (Date, IdNo, Type) VALUES ('2026-01-05 07:55', '1001', '0'), ('2026-01-05 17:05', '1001', '1'),
    ('2026-01-06 08:30', '1001', '0'), ('2026-01-06 17:00', '1001', '1');
