-- Stand-in for the company's web service, for tests and tries: the tables and seed rows of the area
-- "People" (employees, profile, documents, holidays, events, birthdays, reports, salary, department transfer, discussions, polls and chat), run after schema.sql and seed.sql.

-- What every area may know of an employee: gender, office mail, birth and joining dates, the right
-- to view the company's employees, and the photo uploaded from the app (Base64 JPEG, see dashboard.sql).
ALTER TABLE EMPLOYEE ADD COLUMN IF NOT EXISTS GENDER VARCHAR(10);
ALTER TABLE EMPLOYEE ADD COLUMN IF NOT EXISTS EMAIL VARCHAR(100);
ALTER TABLE EMPLOYEE ADD COLUMN IF NOT EXISTS DOB DATE;
ALTER TABLE EMPLOYEE ADD COLUMN IF NOT EXISTS JOINING_DATE DATE;
ALTER TABLE EMPLOYEE ADD COLUMN IF NOT EXISTS VIEW_EMPLOYEE BOOLEAN DEFAULT FALSE NOT NULL;
ALTER TABLE EMPLOYEE ADD COLUMN IF NOT EXISTS PHOTO CLOB;

-- Meena's birthday is today, Ravi's in ten days; Kiran joined ten days ago.
UPDATE EMPLOYEE SET GENDER = 'Female', EMAIL = 'asha@demotraders.example',
    DOB = DATE '1982-04-12', JOINING_DATE = DATE '2012-06-01', VIEW_EMPLOYEE = TRUE WHERE EMP_ID = '101';
UPDATE EMPLOYEE SET GENDER = 'Male', EMAIL = 'ravi@demotraders.example',
    DOB = DATEADD(DAY, 10, DATEADD(YEAR, -29, CURRENT_DATE)), JOINING_DATE = DATE '2019-07-15' WHERE EMP_ID = '102';
UPDATE EMPLOYEE SET GENDER = 'Female', EMAIL = 'meena@demotraders.example',
    DOB = DATEADD(YEAR, -31, CURRENT_DATE), JOINING_DATE = DATE '2020-01-06' WHERE EMP_ID = '103';
UPDATE EMPLOYEE SET GENDER = 'Male', EMAIL = 'kiran@demotraders.example',
    DOB = DATE '2001-11-03', JOINING_DATE = DATEADD(DAY, -10, CURRENT_DATE) WHERE EMP_ID = '104';

-- The rest of an employee's record, and the part he keeps himself (EmployeeUpdate).
-- P... is the present address, E... the permanent one.
CREATE TABLE EMPLOYEE_PROFILE (
    EMP_ID           VARCHAR(20) PRIMARY KEY REFERENCES EMPLOYEE (EMP_ID),
    CATEGORY         VARCHAR(50),
    DEPT_SUB         VARCHAR(50),
    LOCATION         VARCHAR(50),
    ADMIN_MANAGER_ID VARCHAR(20) REFERENCES EMPLOYEE (EMP_ID),
    QUALIFICATION    VARCHAR(100),
    OFFICE_CONTACT   VARCHAR(20),
    OFFICE_FAX       VARCHAR(20),
    MARITAL_STATUS   VARCHAR(20),
    MARRIAGE_DATE    VARCHAR(20),
    PERSONAL_EMAIL   VARCHAR(100),
    RES_TELEPHONE    VARCHAR(20),
    LICENCE_NUMBER   VARCHAR(30),
    PASSPORT_NUMBER  VARCHAR(30),
    PADDRESSLINE1    VARCHAR(100),
    PADDRESSLINE2    VARCHAR(100),
    PADDRESSLINE3    VARCHAR(100),
    PCITY            VARCHAR(50),
    PSTATE           VARCHAR(50),
    PCOUNTRY         VARCHAR(50),
    PPINCODE         VARCHAR(10),
    PTELEPHONE       VARCHAR(20),
    EADDRESSLINE1    VARCHAR(100),
    EADDRESSLINE2    VARCHAR(100),
    EADDRESSLINE3    VARCHAR(100),
    ECITY            VARCHAR(50),
    ESTATE           VARCHAR(50),
    ECOUNTRY         VARCHAR(50),
    EPINCODE         VARCHAR(10),
    ETELEPHONE       VARCHAR(20)
);

INSERT INTO EMPLOYEE_PROFILE VALUES
    ('101', 'Permanent', 'Field Sales', 'Pune', NULL, 'MBA', '020-4000101', '020-4000199', 'Married', '14 Feb 2010',
     'asha.patil@mail.example', '020-2555101', 'MH12 2008 0001234', 'K1234567',
     '12 Shivaji Nagar', 'Near Bus Stand', 'Shivajinagar', 'Pune', 'Maharashtra', 'India', '411005', '020-2555101',
     '4 Ganesh Peth', '', '', 'Satara', 'Maharashtra', 'India', '415001', '02162-230101'),
    ('102', 'Permanent', 'Field Sales', 'Pune', '101', 'B.Com', '020-4000102', '', 'UnMarried', '',
     'ravi.k@mail.example', '', 'MH12 2015 0005678', '',
     '7 Kothrud Lane', 'Kothrud', '', 'Pune', 'Maharashtra', 'India', '411038', '',
     '22 MG Road', 'Camp', '', 'Nashik', 'Maharashtra', 'India', '422001', '0253-2300102'),
    ('103', 'Permanent', 'Retail', 'Mumbai', '101', 'BBA', '022-4000103', '', 'Married', '02 Dec 2018',
     'meena.s@mail.example', '022-2600103', '', 'M7654321',
     '3 Marine Lines', '', '', 'Mumbai', 'Maharashtra', 'India', '400020', '022-2600103',
     '3 Marine Lines', '', '', 'Mumbai', 'Maharashtra', 'India', '400020', '022-2600103'),
    ('104', 'Trainee', 'Field Sales', 'Pune', '101', 'B.Sc', '', '', 'UnMarried', '',
     '', '', '', '',
     '9 Aundh Road', 'Aundh', '', 'Pune', 'Maharashtra', 'India', '411007', '',
     '9 Aundh Road', 'Aundh', '', 'Pune', 'Maharashtra', 'India', '411007', '');

-- An employee's own documents and the company's policy documents.
CREATE TABLE EMPLOYEE_DOCUMENT (
    DOC_ID   INT AUTO_INCREMENT PRIMARY KEY,
    EMP_ID   VARCHAR(20) NOT NULL REFERENCES EMPLOYEE (EMP_ID),
    DOC_TYPE VARCHAR(50) NOT NULL,
    DOC_DATE DATE NOT NULL,
    FILE_URL VARCHAR(200) NOT NULL
);

INSERT INTO EMPLOYEE_DOCUMENT (EMP_ID, DOC_TYPE, DOC_DATE, FILE_URL) VALUES
    ('102', 'Appointment Letter', DATE '2019-07-15', 'https://files.demotraders.example/docs/102/appointment-letter.pdf'),
    ('102', 'Form 16', DATE '2024-06-10', 'https://files.demotraders.example/docs/102/form16.pdf'),
    ('103', 'Appointment Letter', DATE '2020-01-06', 'https://files.demotraders.example/docs/103/appointment-letter.pdf');

CREATE TABLE POLICY (
    POLICY_ID   INT AUTO_INCREMENT PRIMARY KEY,
    COMPANY_ID  VARCHAR(20) NOT NULL REFERENCES COMPANY (COMPANY_ID),
    POLICY_DESC VARCHAR(100) NOT NULL,
    POLICY_FILE VARCHAR(200) NOT NULL
);

INSERT INTO POLICY (COMPANY_ID, POLICY_DESC, POLICY_FILE) VALUES
    ('1', 'Leave Policy', 'https://files.demotraders.example/policy/leave.pdf'),
    ('1', 'Travel and Expense Policy', 'https://files.demotraders.example/policy/travel.pdf'),
    ('1', 'Code of Conduct', 'https://files.demotraders.example/policy/conduct.pdf');

-- The kind of each holiday; and a company holiday on the first of the running month.
ALTER TABLE HOLIDAY ADD COLUMN IF NOT EXISTS HOLIDAY_MODE VARCHAR(50) DEFAULT 'Public Holiday';

INSERT INTO HOLIDAY (COMPANY_ID, HOLIDAY_DATE, HOLIDAY_NAME, HOLIDAY_MODE) VALUES
    ('1', DATEADD(DAY, 1 - DAY(CURRENT_DATE), CURRENT_DATE), 'Foundation Day', 'Company Holiday');

-- Company events and trainings.
CREATE TABLE EVENT (
    EVENT_ID   INT AUTO_INCREMENT PRIMARY KEY,
    COMPANY_ID VARCHAR(20) NOT NULL REFERENCES COMPANY (COMPANY_ID),
    EVENT_NAME VARCHAR(100) NOT NULL,
    FROM_DATE  DATE NOT NULL,
    TO_DATE    DATE NOT NULL
);

INSERT INTO EVENT (COMPANY_ID, EVENT_NAME, FROM_DATE, TO_DATE) VALUES
    ('1', 'Annual Dealer Meet', DATEADD(DAY, 5, CURRENT_DATE), DATEADD(DAY, 6, CURRENT_DATE)),
    ('1', 'Sports Day', DATEADD(DAY, 20, CURRENT_DATE), DATEADD(DAY, 20, CURRENT_DATE)),
    ('1', 'Diwali Party', DATEADD(DAY, -40, CURRENT_DATE), DATEADD(DAY, -40, CURRENT_DATE));

CREATE TABLE TRAINING (
    TRAINING_ID   INT AUTO_INCREMENT PRIMARY KEY,
    COMPANY_ID    VARCHAR(20) NOT NULL REFERENCES COMPANY (COMPANY_ID),
    TRAINING_ON   VARCHAR(100) NOT NULL,
    TRAINER       VARCHAR(100) NOT NULL,
    TRAINING_DATE DATE NOT NULL
);

INSERT INTO TRAINING (COMPANY_ID, TRAINING_ON, TRAINER, TRAINING_DATE) VALUES
    ('1', 'Product Knowledge', 'Asha Patil', DATEADD(DAY, 3, CURRENT_DATE)),
    ('1', 'Safety at Work', 'Fire Dept. Pune', DATEADD(DAY, -15, CURRENT_DATE));

-- The greetings offered for a colleague's birthday; #NAME# stands for the colleague's name.
CREATE TABLE BIRTHDAY_GREETING (
    GREETING_ID INT AUTO_INCREMENT PRIMARY KEY,
    COMPANY_ID  VARCHAR(20) NOT NULL REFERENCES COMPANY (COMPANY_ID),
    MESSAGE     VARCHAR(500) NOT NULL
);

INSERT INTO BIRTHDAY_GREETING (COMPANY_ID, MESSAGE) VALUES
    ('1', 'Happy Birthday #NAME#! Have a wonderful year ahead.'),
    ('1', 'Many happy returns of the day, #NAME#!'),
    ('1', 'Dear #NAME#, the whole team at Demo Traders wishes you a great birthday.');

-- The reports an employee can have mailed, and his requests for them.
CREATE TABLE REPORT (
    TRANS_ID     INT AUTO_INCREMENT PRIMARY KEY,
    COMPANY_ID   VARCHAR(20) NOT NULL REFERENCES COMPANY (COMPANY_ID),
    REPORT_NAME  VARCHAR(100) NOT NULL,
    PROCESS_DATE DATE NOT NULL
);

INSERT INTO REPORT (COMPANY_ID, REPORT_NAME, PROCESS_DATE) VALUES
    ('1', 'Monthly Attendance Report', DATEADD(DAY, 1 - DAY(CURRENT_DATE), CURRENT_DATE)),
    ('1', 'Leave Balance Report', DATEADD(DAY, 1 - DAY(CURRENT_DATE), CURRENT_DATE)),
    ('1', 'Expense Statement', DATEADD(DAY, 1 - DAY(CURRENT_DATE), CURRENT_DATE));

CREATE TABLE REPORT_REQUEST (
    REQUEST_ID INT AUTO_INCREMENT PRIMARY KEY,
    TRANS_ID   INT NOT NULL REFERENCES REPORT (TRANS_ID),
    EMP_ID     VARCHAR(20) NOT NULL REFERENCES EMPLOYEE (EMP_ID),
    LOG_DATE   TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- Monthly salary records: basic pay for a full month, expenses paid, days of the month and days present.
CREATE TABLE SALARY (
    EMP_ID       VARCHAR(20) NOT NULL REFERENCES EMPLOYEE (EMP_ID),
    SALARY_MONTH DATE NOT NULL,
    BASIC        DECIMAL(10, 2) NOT NULL,
    EXPENSE      DECIMAL(10, 2) NOT NULL,
    TOTAL_DAYS   INT NOT NULL,
    PRESENT_DAYS INT NOT NULL,
    PRIMARY KEY (EMP_ID, SALARY_MONTH)
);

INSERT INTO SALARY (EMP_ID, SALARY_MONTH, BASIC, EXPENSE, TOTAL_DAYS, PRESENT_DAYS) VALUES
    ('102', DATEADD(MONTH, -1, DATEADD(DAY, 1 - DAY(CURRENT_DATE), CURRENT_DATE)), 30000, 2500, 30, 28),
    ('102', DATEADD(MONTH, -2, DATEADD(DAY, 1 - DAY(CURRENT_DATE), CURRENT_DATE)), 30000, 1200, 31, 31),
    ('103', DATEADD(MONTH, -1, DATEADD(DAY, 1 - DAY(CURRENT_DATE), CURRENT_DATE)), 32000, 0, 30, 30);

-- The company's departments, and the employees moved to another one for a while.
CREATE TABLE DEPARTMENT (
    DEPT_ID    VARCHAR(20) PRIMARY KEY,
    COMPANY_ID VARCHAR(20) NOT NULL REFERENCES COMPANY (COMPANY_ID),
    DEPT_NAME  VARCHAR(50) NOT NULL
);

INSERT INTO DEPARTMENT (DEPT_ID, COMPANY_ID, DEPT_NAME) VALUES
    ('1', '1', 'Sales'),
    ('2', '1', 'Accounts'),
    ('3', '1', 'Operations');

CREATE TABLE DEPT_TRANSFER (
    TRANSFER_ID INT AUTO_INCREMENT PRIMARY KEY,
    EMP_ID      VARCHAR(20) NOT NULL REFERENCES EMPLOYEE (EMP_ID),
    DEPT_ID     VARCHAR(20) NOT NULL REFERENCES DEPARTMENT (DEPT_ID),
    FROM_TIME   TIMESTAMP NOT NULL,
    TO_TIME     TIMESTAMP NOT NULL,
    BY_EMP_ID   VARCHAR(20) NOT NULL REFERENCES EMPLOYEE (EMP_ID),
    LOG_DATE    TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- The chat: what each employee asked (SEND) and the answers (RECIVE, as the app spells it).
CREATE TABLE CHAT (
    CHAT_ID   INT AUTO_INCREMENT PRIMARY KEY,
    EMP_ID    VARCHAR(20) NOT NULL REFERENCES EMPLOYEE (EMP_ID),
    CHAT_TYPE VARCHAR(10) NOT NULL,
    MESSAGE   VARCHAR(2000) NOT NULL,
    CHAT_TIME TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL
);
