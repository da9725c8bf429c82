-- Stand-in for the company's/vendor's web service, for tests and tries: a small seed company
-- (run after schema.sql). An area may add seed-<area>.sql.

-- The logo is a 16x16 solid blue PNG.
INSERT INTO COMPANY (COMPANY_ID, VENDOR_CODE, COMPANY_NAME, SERVER_NAME, LOGO) VALUES
    ('1', 'DEMO', 'Demo Traders', 'DEMOSERVER',
     'iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mOQ63hKEmIY1TCqYfhqAAA3dIsQT0KgagAAAABJRU5ErkJggg==');

-- Asha manages Ravi, Meena and Kiran; Kiran has just joined and is on no project yet.
INSERT INTO EMPLOYEE (EMP_ID, COMPANY_ID, EMP_NAME, LOGIN_NAME, PASSWORD, MOBILE, DESIGNATION, DEPARTMENT, MANAGER_ID) VALUES
    ('101', '1', 'Asha Patil', 'asha', 'asha123', '9800000101', 'Manager', 'Sales', NULL),
    ('102', '1', 'Ravi Kumar', 'ravi', 'ravi123', '9800000102', 'Sales Executive', 'Sales', '101'),
    ('103', '1', 'Meena Shah', 'meena', 'meena123', '9800000103', 'Sales Executive', 'Sales', '101'),
    ('104', '1', 'Kiran Rao', 'kiran', 'kiran123', '9800000104', 'Trainee', 'Sales', '101');

INSERT INTO PROJECT (PROJECT_ID, COMPANY_ID, PROJECT_DESC) VALUES
    ('1', '1', 'Dealer Network'),
    ('2', '1', 'Retail Expansion'),
    ('3', '1', 'Annual Audit');

INSERT INTO PROJECT_MEMBER (PROJECT_ID, EMP_ID) VALUES
    ('1', '101'), ('2', '101'), ('3', '101'),
    ('1', '102'), ('2', '102'),
    ('2', '103'), ('3', '103');

INSERT INTO OFFICE_POSITION (COMPANY_ID, OFFICE_NAME, LATITUDE, LONGITUDE) VALUES
    ('1', 'Head Office', '18.5204', '73.8567'),
    ('1', 'Branch Office', '19.0760', '72.8777');

INSERT INTO LEAVE_TYPE (LEAVE_TYPE_ID, COMPANY_ID, LEAVE_NAME, DAYS_PER_YEAR) VALUES
    ('1', '1', 'Casual Leave', 8),
    ('2', '1', 'Sick Leave', 6),
    ('3', '1', 'Earned Leave', 15);

-- This year's holidays.
INSERT INTO HOLIDAY (COMPANY_ID, HOLIDAY_DATE, HOLIDAY_NAME) VALUES
    ('1', DATEADD(YEAR, YEAR(CURRENT_DATE) - 2000, DATE '2000-01-26'), 'Republic Day'),
    ('1', DATEADD(YEAR, YEAR(CURRENT_DATE) - 2000, DATE '2000-08-15'), 'Independence Day'),
    ('1', DATEADD(YEAR, YEAR(CURRENT_DATE) - 2000, DATE '2000-10-02'), 'Gandhi Jayanti'),
    ('1', DATEADD(YEAR, YEAR(CURRENT_DATE) - 2000, DATE '2000-12-25'), 'Christmas');
