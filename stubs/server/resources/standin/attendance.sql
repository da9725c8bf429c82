-- Stand-in for the company's web service, for tests and tries: the tables and seed rows of the area
-- "Attendance" (attendance: marks (QR, selfie, GPS, manual, offline), requests and approvals, monthly views, positions), run after schema.sql and seed.sql.

-- The employee's shift, and how the employee marks attendance: 'QR' (QR scans only), 'GPS' (GPS and
-- selfie only) or NULL (any way).
ALTER TABLE EMPLOYEE ADD COLUMN IF NOT EXISTS SHIFT_NAME VARCHAR(50);
ALTER TABLE EMPLOYEE ADD COLUMN IF NOT EXISTS ATTENDANCE_MODE VARCHAR(10);
-- Date of birth; the dashboard shows its birthday icon when a colleague's birthday is today.
ALTER TABLE EMPLOYEE ADD COLUMN IF NOT EXISTS DOB DATE;

-- Which dashboard sections the company uses (notices, discussions, polls, holiday greetings).
ALTER TABLE COMPANY ADD COLUMN IF NOT EXISTS DASH_NOTICE BOOLEAN DEFAULT TRUE NOT NULL;
ALTER TABLE COMPANY ADD COLUMN IF NOT EXISTS DASH_DISCUSS BOOLEAN DEFAULT TRUE NOT NULL;
ALTER TABLE COMPANY ADD COLUMN IF NOT EXISTS DASH_POLL BOOLEAN DEFAULT TRUE NOT NULL;
ALTER TABLE COMPANY ADD COLUMN IF NOT EXISTS DASH_GREETING BOOLEAN DEFAULT TRUE NOT NULL;

-- Shifts: in and out times and the weekly day off (ISO day of week, 7 = Sunday).
CREATE TABLE SHIFT (
    COMPANY_ID VARCHAR(20) NOT NULL REFERENCES COMPANY (COMPANY_ID),
    SHIFT_NAME VARCHAR(50) NOT NULL,
    IN_TIME    TIME NOT NULL,
    OUT_TIME   TIME NOT NULL,
    WEEK_OFF   INT NOT NULL,
    PRIMARY KEY (COMPANY_ID, SHIFT_NAME)
);

-- Every punch of an employee: the first of a day is the check-in, the last the check-out. MODE is
-- QR, GPS, SELFIE, MANUAL (MARKED_BY the manager), OFFLINE or REQUEST (an approved request);
-- LATITUDE / LONGITUDE are NULL when the punch carries no GPS position.
CREATE TABLE ATTENDANCE_PUNCH (
    PUNCH_ID   INT AUTO_INCREMENT PRIMARY KEY,
    COMPANY_ID VARCHAR(20) NOT NULL REFERENCES COMPANY (COMPANY_ID),
    EMP_ID     VARCHAR(20) NOT NULL REFERENCES EMPLOYEE (EMP_ID),
    PUNCH_DATE DATE NOT NULL,
    PUNCH_TIME TIME NOT NULL,
    MODE       VARCHAR(10) NOT NULL,
    LATITUDE   VARCHAR(20),
    LONGITUDE  VARCHAR(20),
    ADDRESS    VARCHAR(1000),
    PHOTO      CLOB,
    MARKED_BY  VARCHAR(20) REFERENCES EMPLOYEE (EMP_ID)
);

-- The QR codes the service issued (GenerateQR asks for a new one every minute); a scan is
-- accepted for a code of the employee's company issued in the last two minutes.
CREATE TABLE QR_CODE (
    QR_CODE    VARCHAR(60) PRIMARY KEY,
    COMPANY_ID VARCHAR(20) NOT NULL REFERENCES COMPANY (COMPANY_ID),
    EMP_ID     VARCHAR(20) NOT NULL REFERENCES EMPLOYEE (EMP_ID),
    ISSUED_AT  TIMESTAMP NOT NULL
);

-- Requests to mark an absent day, sent to the employee's manager: Pending, then Approve, Deny or
-- Cancel (by the employee).
CREATE TABLE ATTENDANCE_REQUEST (
    REQUEST_ID  INT AUTO_INCREMENT PRIMARY KEY,
    COMPANY_ID  VARCHAR(20) NOT NULL REFERENCES COMPANY (COMPANY_ID),
    EMP_ID      VARCHAR(20) NOT NULL REFERENCES EMPLOYEE (EMP_ID),
    APPROVER_ID VARCHAR(20) REFERENCES EMPLOYEE (EMP_ID),
    ATT_DATE    DATE NOT NULL,
    IN_TIME     TIME NOT NULL,
    OUT_TIME    TIME NOT NULL,
    REMARK      VARCHAR(1000) NOT NULL,
    STATUS      VARCHAR(20) DEFAULT 'Pending' NOT NULL
);

-- Pending attendance requests per approver, counted by the dashboard (DashCount EXPDATT).
CREATE VIEW DASH_EXPDATT AS
    SELECT APPROVER_ID, COMPANY_ID FROM ATTENDANCE_REQUEST WHERE STATUS = 'Pending';

-- The last position each employee's device reported (HRMSLocationService).
CREATE TABLE USER_POSITION (
    EMP_ID      VARCHAR(20) PRIMARY KEY REFERENCES EMPLOYEE (EMP_ID),
    COMPANY_ID  VARCHAR(20) NOT NULL REFERENCES COMPANY (COMPANY_ID),
    LATITUDE    VARCHAR(20) NOT NULL,
    LONGITUDE   VARCHAR(20) NOT NULL,
    REPORTED_AT TIMESTAMP NOT NULL
);

-- People a manager sends the attendance link to over WhatsApp, and the company's message.
CREATE TABLE GPS_LINK_MEMBER (
    MEMBER_ID   INT AUTO_INCREMENT PRIMARY KEY,
    COMPANY_ID  VARCHAR(20) NOT NULL REFERENCES COMPANY (COMPANY_ID),
    MANAGER_ID  VARCHAR(20) NOT NULL REFERENCES EMPLOYEE (EMP_ID),
    MEMBER_NAME VARCHAR(100) NOT NULL,
    MOBILE      VARCHAR(20),
    IMAGEPATH   VARCHAR(200)
);

CREATE TABLE GPS_LINK_MESSAGE (
    COMPANY_ID VARCHAR(20) PRIMARY KEY REFERENCES COMPANY (COMPANY_ID),
    MESSAGE    VARCHAR(1000) NOT NULL
);

INSERT INTO SHIFT (COMPANY_ID, SHIFT_NAME, IN_TIME, OUT_TIME, WEEK_OFF) VALUES
    ('1', 'General', TIME '09:30:00', TIME '18:30:00', 7);

-- Everyone works the general shift; Ravi marks by QR only, Meena by GPS / selfie only, Asha and
-- Kiran either way.
UPDATE EMPLOYEE SET SHIFT_NAME = 'General' WHERE COMPANY_ID = '1';
UPDATE EMPLOYEE SET ATTENDANCE_MODE = 'QR' WHERE EMP_ID = '102';
UPDATE EMPLOYEE SET ATTENDANCE_MODE = 'GPS' WHERE EMP_ID = '103';

-- Last month: Ravi on time on the 3rd (GPS), late and early on the 4th (QR), and out and back in
-- over lunch on the 5th (four punches); Meena on the 3rd (selfie).
INSERT INTO ATTENDANCE_PUNCH (COMPANY_ID, EMP_ID, PUNCH_DATE, PUNCH_TIME, MODE, LATITUDE, LONGITUDE, ADDRESS) VALUES
    ('1', '102', DATEADD(DAY, 2, DATEADD(MONTH, -1, DATE_TRUNC('MONTH', CURRENT_DATE))), TIME '09:20:00', 'GPS', '18.5204', '73.8567', '| Head Office'),
    ('1', '102', DATEADD(DAY, 2, DATEADD(MONTH, -1, DATE_TRUNC('MONTH', CURRENT_DATE))), TIME '18:40:00', 'GPS', '18.5210', '73.8570', '| Head Office'),
    ('1', '102', DATEADD(DAY, 3, DATEADD(MONTH, -1, DATE_TRUNC('MONTH', CURRENT_DATE))), TIME '09:45:00', 'QR', NULL, NULL, NULL),
    ('1', '102', DATEADD(DAY, 3, DATEADD(MONTH, -1, DATE_TRUNC('MONTH', CURRENT_DATE))), TIME '18:00:00', 'QR', NULL, NULL, NULL),
    ('1', '102', DATEADD(DAY, 4, DATEADD(MONTH, -1, DATE_TRUNC('MONTH', CURRENT_DATE))), TIME '09:15:00', 'GPS', '18.5204', '73.8567', '| Head Office'),
    ('1', '102', DATEADD(DAY, 4, DATEADD(MONTH, -1, DATE_TRUNC('MONTH', CURRENT_DATE))), TIME '13:00:00', 'GPS', '18.5204', '73.8567', '| Head Office'),
    ('1', '102', DATEADD(DAY, 4, DATEADD(MONTH, -1, DATE_TRUNC('MONTH', CURRENT_DATE))), TIME '14:10:00', 'GPS', '18.5204', '73.8567', '| Head Office'),
    ('1', '102', DATEADD(DAY, 4, DATEADD(MONTH, -1, DATE_TRUNC('MONTH', CURRENT_DATE))), TIME '18:45:00', 'GPS', '18.5204', '73.8567', '| Head Office'),
    ('1', '103', DATEADD(DAY, 2, DATEADD(MONTH, -1, DATE_TRUNC('MONTH', CURRENT_DATE))), TIME '09:25:00', 'SELFIE', '19.0760', '72.8777', '| Branch Office'),
    ('1', '103', DATEADD(DAY, 2, DATEADD(MONTH, -1, DATE_TRUNC('MONTH', CURRENT_DATE))), TIME '18:35:00', 'SELFIE', '19.0760', '72.8777', '| Branch Office');

-- Meena's phone last reported her position yesterday.
INSERT INTO USER_POSITION (EMP_ID, COMPANY_ID, LATITUDE, LONGITUDE, REPORTED_AT) VALUES
    ('103', '1', '19.0760', '72.8777', DATEADD(DAY, -1, LOCALTIMESTAMP(0)));

INSERT INTO GPS_LINK_MESSAGE (COMPANY_ID, MESSAGE) VALUES
    ('1', 'Please mark your attendance for today with your location: https://hrms.example/attendance');

-- Asha's site staff, who mark attendance through the link; one has no mobile number yet.
INSERT INTO GPS_LINK_MEMBER (COMPANY_ID, MANAGER_ID, MEMBER_NAME, MOBILE, IMAGEPATH) VALUES
    ('1', '101', 'Suresh Patil', '9811100001', NULL),
    ('1', '101', 'Anita Desai', NULL, NULL);
