-- Stand-in for the company's web service, for tests and tries: the tables and seed rows of the area
-- "Expenses" (daily, monthly, fixed and kilometre expenses and their approvals), run after schema.sql and seed.sql.
-- A claim waits for the senior of its employee (EMPLOYEE.MANAGER_ID).

-- How many days back each kind of expense may be entered (FunExpenseDays).
CREATE TABLE EXPENSE_DAYS (
    COMPANY_ID VARCHAR(20) PRIMARY KEY REFERENCES COMPANY (COMPANY_ID),
    DAILY      INT NOT NULL,
    FIXED      INT NOT NULL,
    TOUR       INT NOT NULL,
    KM         INT NOT NULL
);

-- Expense heads (FunGetExpenseMaster) of each kind: DAILY and MONTHLY claims, KM vehicles (LIMIT_AMT is
-- the rate per km) and TOUR expenses (the heads of the tour screens, asked for with the kind "").
-- INVOICE "Mandatory" means a bill photo is required.
CREATE TABLE EXPENSE_MASTER (
    TRANSID      INT AUTO_INCREMENT PRIMARY KEY,
    COMPANY_ID   VARCHAR(20) NOT NULL REFERENCES COMPANY (COMPANY_ID),
    EXPENSE_TYPE VARCHAR(10) NOT NULL,
    DESCRIPTION  VARCHAR(100) NOT NULL,
    LIMIT_AMT    DECIMAL(12, 2) NOT NULL,
    INVOICE      VARCHAR(20) NOT NULL
);

-- Daily and monthly claims; SENIOR_APPROVAL is NULL while pending, then 'True' or 'False'.
CREATE TABLE EXPENSE_LEAD (
    LAID            INT AUTO_INCREMENT PRIMARY KEY,
    COMPANY_ID      VARCHAR(20) NOT NULL REFERENCES COMPANY (COMPANY_ID),
    EMP_ID          VARCHAR(20) NOT NULL REFERENCES EMPLOYEE (EMP_ID),
    EXPENSE_TYPE    VARCHAR(10) NOT NULL,
    MASTER_ID       INT NOT NULL REFERENCES EXPENSE_MASTER (TRANSID),
    EXPENSE_DATE    DATE NOT NULL,
    AMOUNT          DECIMAL(12, 2) NOT NULL,
    NOTES           VARCHAR(500),
    PHOTO           CLOB,
    SENIOR_APPROVAL VARCHAR(5),
    REJECT_REMARK   VARCHAR(500),
    APPROVER_ID     VARCHAR(20) REFERENCES EMPLOYEE (EMP_ID)
);

-- Fixed-allowance heads of each mode with their limits.
CREATE TABLE FIXED_EXPENSE_HEAD (
    FEID         INT AUTO_INCREMENT PRIMARY KEY,
    COMPANY_ID   VARCHAR(20) NOT NULL REFERENCES COMPANY (COMPANY_ID),
    MODE         VARCHAR(20) NOT NULL,
    EXPENSE_TYPE VARCHAR(100) NOT NULL,
    EXPENSE_AMT  DECIMAL(12, 2) NOT NULL
);

-- Fixed expenses, one line per head and date: entered, SUBMITTED with the day ("Next"), SENT to the senior with
-- its month ("Month end"), then STATUS 'Approve' or 'Deny' (a denied line may be entered again: 'Pending').
CREATE TABLE FIXED_EXPENSE (
    TRANSID      INT AUTO_INCREMENT PRIMARY KEY,
    COMPANY_ID   VARCHAR(20) NOT NULL REFERENCES COMPANY (COMPANY_ID),
    EMP_ID       VARCHAR(20) NOT NULL REFERENCES EMPLOYEE (EMP_ID),
    FEID         INT NOT NULL REFERENCES FIXED_EXPENSE_HEAD (FEID),
    EXPENSE_DATE DATE NOT NULL,
    AMOUNT       DECIMAL(12, 2) NOT NULL,
    PHOTO        CLOB,
    SUBMITTED    BOOLEAN DEFAULT FALSE NOT NULL,
    SENT         BOOLEAN DEFAULT FALSE NOT NULL,
    STATUS       VARCHAR(10) DEFAULT 'Pending' NOT NULL,
    APPROVER_ID  VARCHAR(20) REFERENCES EMPLOYEE (EMP_ID),
    UNIQUE (EMP_ID, FEID, EXPENSE_DATE)
);

-- Kilometre trips: started with the opening reading (TO_KM NULL, STATUS NULL: open), closed with the closing
-- reading (KILOMETER, AMOUNT at the vehicle's rate, STATUS 'Pending'), then 'Approve' or 'Deny'.
CREATE TABLE KM_EXPENSE (
    TRANSID     INT AUTO_INCREMENT PRIMARY KEY,
    COMPANY_ID  VARCHAR(20) NOT NULL REFERENCES COMPANY (COMPANY_ID),
    EMP_ID      VARCHAR(20) NOT NULL REFERENCES EMPLOYEE (EMP_ID),
    VEHICLE_ID  INT NOT NULL REFERENCES EXPENSE_MASTER (TRANSID),
    TRIP_DATE   DATE NOT NULL,
    FROM_KM     DECIMAL(12, 2) NOT NULL,
    TO_KM       DECIMAL(12, 2),
    CLOSE_DATE  DATE,
    KILOMETER   DECIMAL(12, 2),
    AMOUNT      DECIMAL(12, 2),
    STATUS      VARCHAR(10),
    APPROVER_ID VARCHAR(20) REFERENCES EMPLOYEE (EMP_ID)
);

-- Dashboard approval counts: one row per claim waiting for its approver.
CREATE VIEW DASH_EXPDAILY AS SELECT E.MANAGER_ID AS APPROVER_ID, L.COMPANY_ID AS COMPANY_ID
    FROM EXPENSE_LEAD L JOIN EMPLOYEE E ON E.EMP_ID = L.EMP_ID WHERE L.SENIOR_APPROVAL IS NULL;
CREATE VIEW DASH_EXPFIXED AS SELECT E.MANAGER_ID AS APPROVER_ID, F.COMPANY_ID AS COMPANY_ID
    FROM FIXED_EXPENSE F JOIN EMPLOYEE E ON E.EMP_ID = F.EMP_ID WHERE F.SENT AND F.STATUS = 'Pending';
CREATE VIEW DASH_EXPKM AS SELECT E.MANAGER_ID AS APPROVER_ID, K.COMPANY_ID AS COMPANY_ID
    FROM KM_EXPENSE K JOIN EMPLOYEE E ON E.EMP_ID = K.EMP_ID WHERE K.STATUS = 'Pending';

INSERT INTO EXPENSE_DAYS (COMPANY_ID, DAILY, FIXED, TOUR, KM) VALUES ('1', 7, 5, 30, 2);

INSERT INTO EXPENSE_MASTER (COMPANY_ID, EXPENSE_TYPE, DESCRIPTION, LIMIT_AMT, INVOICE) VALUES
    ('1', 'DAILY', 'Food', 300, 'Optional'),
    ('1', 'DAILY', 'Local Conveyance', 500, 'Mandatory'),
    ('1', 'MONTHLY', 'Mobile Bill', 1000, 'Mandatory'),
    ('1', 'MONTHLY', 'Internet', 800, 'Optional'),
    ('1', 'KM', 'Two Wheeler', 5, 'Optional'),
    ('1', 'KM', 'Four Wheeler', 10, 'Optional'),
    ('1', 'TOUR', 'Travel Fare', 5000, 'Mandatory'),
    ('1', 'TOUR', 'Hotel Stay', 3000, 'Mandatory'),
    ('1', 'TOUR', 'Meals', 1000, 'Optional');

INSERT INTO FIXED_EXPENSE_HEAD (COMPANY_ID, MODE, EXPENSE_TYPE, EXPENSE_AMT) VALUES
    ('1', 'OUTSTATION', 'Daily Allowance', 800),
    ('1', 'OUTSTATION', 'Lodging', 1500),
    ('1', 'UPDOWN', 'Up-Down Fare', 600),
    ('1', 'UPDOWN', 'Meals', 300),
    ('1', 'LOCAL', 'Local Travel', 250),
    ('1', 'LOCAL', 'Refreshment', 100);
