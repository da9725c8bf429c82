-- Stand-in for the company's web service, for tests and tries: the tables and seed rows of the area
-- "Tasks" (tasks, assigned tasks, comments and checklists), run after schema.sql and seed.sql.

-- Whether the employee's task entries must carry the position (the "GPS flag" of the check-in summary).
ALTER TABLE EMPLOYEE ADD COLUMN IF NOT EXISTS TASK_GPS BOOLEAN DEFAULT FALSE NOT NULL;
UPDATE EMPLOYEE SET TASK_GPS = TRUE WHERE EMP_ID = '103';

-- What an employee did (or plans to do) on a day: project, duration and description, and where it was logged.
CREATE TABLE TASK_ENTRY (
    TRANS_ID    INT AUTO_INCREMENT PRIMARY KEY,
    COMPANY_ID  VARCHAR(20) NOT NULL REFERENCES COMPANY (COMPANY_ID),
    EMP_ID      VARCHAR(20) NOT NULL REFERENCES EMPLOYEE (EMP_ID),
    PROJECT_ID  VARCHAR(20) NOT NULL REFERENCES PROJECT (PROJECT_ID),
    TASK_DATE   DATE NOT NULL,
    HOURS       INT NOT NULL,
    MINUTES     INT NOT NULL,
    DESCRIPTION VARCHAR(2000) NOT NULL,
    LATITUDE    VARCHAR(20),
    LONGITUDE   VARCHAR(20),
    LOG_TIME    TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- Tasks a manager assigns to an employee, from one date to another, with a rating (priority) of 1 to 5;
-- COMPLETED once the employee closes it.
CREATE TABLE ASSIGNED_TASK (
    TRANS_ID    INT AUTO_INCREMENT PRIMARY KEY,
    COMPANY_ID  VARCHAR(20) NOT NULL REFERENCES COMPANY (COMPANY_ID),
    ASSIGNED_BY VARCHAR(20) NOT NULL REFERENCES EMPLOYEE (EMP_ID),
    EMP_ID      VARCHAR(20) NOT NULL REFERENCES EMPLOYEE (EMP_ID),
    PROJECT_ID  VARCHAR(20) NOT NULL REFERENCES PROJECT (PROJECT_ID),
    FROM_DATE   DATE NOT NULL,
    TO_DATE     DATE NOT NULL,
    DESCRIPTION VARCHAR(2000) NOT NULL,
    RATING      INT NOT NULL,
    COMPLETED   BOOLEAN DEFAULT FALSE NOT NULL,
    CLOSE_DATE  TIMESTAMP
);

CREATE TABLE TASK_COMMENT (
    COMMENT_ID INT AUTO_INCREMENT PRIMARY KEY,
    TRANS_ID   INT NOT NULL REFERENCES ASSIGNED_TASK (TRANS_ID),
    REMARK     VARCHAR(2000) NOT NULL,
    LOG_TIME   TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- An employee's checklist items of a day; closed with a remark.
CREATE TABLE CHECKLIST (
    TRANS_ID   INT AUTO_INCREMENT PRIMARY KEY,
    COMPANY_ID VARCHAR(20) NOT NULL REFERENCES COMPANY (COMPANY_ID),
    EMP_ID     VARCHAR(20) NOT NULL REFERENCES EMPLOYEE (EMP_ID),
    CHECK_DATE DATE NOT NULL,
    CHECKLIST  VARCHAR(200) NOT NULL,
    REMARK     VARCHAR(2000),
    CLOSE_DATE TIMESTAMP
);

-- Asha has given Ravi a dealer visit (with a comment on it) and Meena two tasks, one of them done.
INSERT INTO ASSIGNED_TASK (COMPANY_ID, ASSIGNED_BY, EMP_ID, PROJECT_ID, FROM_DATE, TO_DATE, DESCRIPTION, RATING,
                           COMPLETED, CLOSE_DATE) VALUES
    ('1', '101', '102', '1', DATEADD(DAY, -2, CURRENT_DATE), DATEADD(DAY, 3, CURRENT_DATE),
     'Visit the new dealers in Pune', 4, FALSE, NULL),
    ('1', '101', '103', '3', DATEADD(DAY, -5, CURRENT_DATE), DATEADD(DAY, -1, CURRENT_DATE),
     'Collect the branch audit papers', 3, TRUE, DATEADD(DAY, -1, CURRENT_TIMESTAMP)),
    ('1', '101', '103', '2', CURRENT_DATE, DATEADD(DAY, 7, CURRENT_DATE),
     'Survey the retail outlets in Mumbai', 5, FALSE, NULL);

INSERT INTO TASK_COMMENT (TRANS_ID, REMARK, LOG_TIME) VALUES
    (1, 'Met two of the five dealers.', DATEADD(HOUR, -20, CURRENT_TIMESTAMP));

-- Ravi's checklists: today's three open items, yesterday's two done, and one of two done the day before.
INSERT INTO CHECKLIST (COMPANY_ID, EMP_ID, CHECK_DATE, CHECKLIST, REMARK, CLOSE_DATE) VALUES
    ('1', '102', CURRENT_DATE, 'Open the showroom', NULL, NULL),
    ('1', '102', CURRENT_DATE, 'Check the stock register', NULL, NULL),
    ('1', '102', CURRENT_DATE, 'Send the daily sales report', NULL, NULL),
    ('1', '102', DATEADD(DAY, -1, CURRENT_DATE), 'Open the showroom', 'Opened at 9', DATEADD(DAY, -1, CURRENT_TIMESTAMP)),
    ('1', '102', DATEADD(DAY, -1, CURRENT_DATE), 'Send the daily sales report', 'Sent', DATEADD(DAY, -1, CURRENT_TIMESTAMP)),
    ('1', '102', DATEADD(DAY, -2, CURRENT_DATE), 'Open the showroom', 'Opened late', DATEADD(DAY, -2, CURRENT_TIMESTAMP)),
    ('1', '102', DATEADD(DAY, -2, CURRENT_DATE), 'Send the daily sales report', NULL, NULL),
    ('1', '103', CURRENT_DATE, 'Open the showroom', NULL, NULL),
    ('1', '103', CURRENT_DATE, 'Check the stock register', NULL, NULL);
