-- Tables of the payroll program, for MariaDB: mysql payroll < schema.sql

CREATE TABLE area (
    AreaCode VARCHAR(20) NOT NULL,
    PRIMARY KEY (AreaCode)
);

CREATE TABLE section (
    SectionCode VARCHAR(20) NOT NULL,
    PRIMARY KEY (SectionCode)
);

CREATE TABLE branch (
    BranchCode VARCHAR(20) NOT NULL,
    Status CHAR(1),
    PRIMARY KEY (BranchCode)
);

CREATE TABLE payrollgroup (
    PayrollGroupCode VARCHAR(20) NOT NULL,
    PRIMARY KEY (PayrollGroupCode)
);

CREATE TABLE `position` (
    PositionCode VARCHAR(40) NOT NULL,
    PRIMARY KEY (PositionCode)
);

CREATE TABLE shift (
    ShiftCode VARCHAR(20) NOT NULL,
    In1 TIME,
    Out1 TIME,
    In2 TIME,
    Out2 TIME,
    BreakTime DOUBLE,
    PaidBreak BOOLEAN NOT NULL DEFAULT FALSE,
    PRIMARY KEY (ShiftCode)
);

CREATE TABLE shiftgroup (
    ShiftGroupCode VARCHAR(20) NOT NULL,
    MonShift VARCHAR(20),
    TueShift VARCHAR(20),
    WedShift VARCHAR(20),
    ThuShift VARCHAR(20),
    FriShift VARCHAR(20),
    SatShift VARCHAR(20),
    SunShift VARCHAR(20),
    PRIMARY KEY (ShiftGroupCode),
    FOREIGN KEY (MonShift) REFERENCES shift (ShiftCode),
    FOREIGN KEY (TueShift) REFERENCES shift (ShiftCode),
    FOREIGN KEY (WedShift) REFERENCES shift (ShiftCode),
    FOREIGN KEY (ThuShift) REFERENCES shift (ShiftCode),
    FOREIGN KEY (FriShift) REFERENCES shift (ShiftCode),
    FOREIGN KEY (SatShift) REFERENCES shift (ShiftCode),
    FOREIGN KEY (SunShift) REFERENCES shift (ShiftCode)
);

-- Type 'W' weekly, 'S' semi-monthly; Quincena is the period's number within its month.
CREATE TABLE period (
    PeriodID INT NOT NULL,
    PeriodStart DATE NOT NULL,
    PeriodEnd DATE NOT NULL,
    Quincena INT NOT NULL,
    Type CHAR(1) NOT NULL,
    PRIMARY KEY (PeriodID)
);

-- One row. PhilhealthBasis 'B' basic salary, 'G' gross of this and the previous payroll.
CREATE TABLE settings (
    SettingsID INT NOT NULL,
    CurrentPeriod INT NOT NULL,
    DaysInYear INT NOT NULL,
    PagibigMax DOUBLE NOT NULL,
    Minimum DOUBLE NOT NULL,
    SssRatio DOUBLE NOT NULL,
    PhilhealthFrom DOUBLE NOT NULL,
    PhilhealthTo DOUBLE NOT NULL,
    PhilhealthContri DOUBLE NOT NULL,
    PhilhealthRatio DOUBLE NOT NULL,
    PhilhealthBasis CHAR(1) NOT NULL,
    PRIMARY KEY (SettingsID),
    FOREIGN KEY (CurrentPeriod) REFERENCES period (PeriodID)
);

CREATE TABLE ssstable (
    SssTableID INT NOT NULL,
    RangeFrom DOUBLE NOT NULL,
    RangeTo DOUBLE NOT NULL,
    EmployeeContribution DOUBLE NOT NULL,
    PRIMARY KEY (SssTableID)
);

-- Withholding tax brackets per period type ('M' for a month's total): Fixed + Rate * (taxable - Floor).
CREATE TABLE taxtable (
    PeriodType CHAR(1) NOT NULL,
    Floor DOUBLE NOT NULL,
    Fixed DOUBLE NOT NULL,
    Rate DOUBLE NOT NULL,
    PRIMARY KEY (PeriodType, Floor)
);

-- The last number given out in each document series.
CREATE TABLE series (
    Prefix VARCHAR(10) NOT NULL,
    LastNo INT NOT NULL,
    PRIMARY KEY (Prefix)
);

CREATE TABLE user (
    UserCode VARCHAR(15) NOT NULL,
    Confi BOOLEAN NOT NULL DEFAULT FALSE,
    PRIMARY KEY (UserCode)
);

-- The companies and branches a user may see; none means all.
CREATE TABLE usersection (
    UserCode VARCHAR(15) NOT NULL,
    SectionCode VARCHAR(20) NOT NULL,
    PRIMARY KEY (UserCode, SectionCode),
    FOREIGN KEY (UserCode) REFERENCES user (UserCode),
    FOREIGN KEY (SectionCode) REFERENCES section (SectionCode)
);

CREATE TABLE userbranch (
    UserCode VARCHAR(15) NOT NULL,
    BranchCode VARCHAR(20) NOT NULL,
    PRIMARY KEY (UserCode, BranchCode),
    FOREIGN KEY (UserCode) REFERENCES user (UserCode),
    FOREIGN KEY (BranchCode) REFERENCES branch (BranchCode)
);

-- PayType 'D' daily (Salary is the daily rate), 'M' monthly; EmployeeStatus 'S' is separated.
CREATE TABLE employee (
    EmployeeCode VARCHAR(20) NOT NULL,
    IDNo VARCHAR(20) NOT NULL,
    LastName VARCHAR(50) NOT NULL,
    FirstName VARCHAR(50) NOT NULL,
    DepartmentCode VARCHAR(20) NOT NULL,
    EmployeeStatus CHAR(1) NOT NULL,
    Confidential BOOLEAN NOT NULL DEFAULT FALSE,
    PayType CHAR(1) NOT NULL,
    Salary DOUBLE,
    Cola DOUBLE,
    Allowance DOUBLE,
    SssNo VARCHAR(20),
    PhilhealthNo VARCHAR(20),
    PagibigNo VARCHAR(20),
    Tin VARCHAR(20),
    DateSeparated DATE,
    AreaCode VARCHAR(20) NOT NULL,
    ShiftGroupCode VARCHAR(20),
    PositionCode VARCHAR(40),
    SectionCode VARCHAR(20),
    BranchCode VARCHAR(20),
    PayrollGroupCode VARCHAR(20),
    PRIMARY KEY (EmployeeCode),
    FOREIGN KEY (AreaCode) REFERENCES area (AreaCode),
    FOREIGN KEY (ShiftGroupCode) REFERENCES shiftgroup (ShiftGroupCode),
    FOREIGN KEY (PositionCode) REFERENCES `position` (PositionCode),
    FOREIGN KEY (SectionCode) REFERENCES section (SectionCode),
    FOREIGN KEY (BranchCode) REFERENCES branch (BranchCode),
    FOREIGN KEY (PayrollGroupCode) REFERENCES payrollgroup (PayrollGroupCode)
);

CREATE TABLE employeeshift (
    Date DATE NOT NULL,
    EmployeeCode VARCHAR(20) NOT NULL,
    ShiftCode VARCHAR(20),
    PRIMARY KEY (Date, EmployeeCode),
    FOREIGN KEY (EmployeeCode) REFERENCES employee (EmployeeCode),
    FOREIGN KEY (ShiftCode) REFERENCES shift (ShiftCode)
);

-- Time-clock punches: Type '0' in, anything else out.
CREATE TABLE dtr (
    DtrID BIGINT NOT NULL AUTO_INCREMENT,
    Date DATETIME NOT NULL,
    IdNo VARCHAR(20) NOT NULL,
    Type VARCHAR(2) NOT NULL,
    PRIMARY KEY (DtrID)
);

CREATE TABLE holiday (
    HolidayID INT NOT NULL AUTO_INCREMENT,
    Date DATE NOT NULL,
    Description VARCHAR(100),
    Type VARCHAR(10),
    CreatedID VARCHAR(15) NOT NULL,
    CreatedDate DATETIME NOT NULL,
    UpdatedID VARCHAR(15),
    UpdatedDate DATETIME,
    PRIMARY KEY (HolidayID)
);

CREATE TABLE holidayarea (
    HolidayAreaID INT NOT NULL AUTO_INCREMENT,
    HolidayID INT NOT NULL,
    AreaCode VARCHAR(20) NOT NULL,
    PRIMARY KEY (HolidayAreaID),
    FOREIGN KEY (HolidayID) REFERENCES holiday (HolidayID),
    FOREIGN KEY (AreaCode) REFERENCES area (AreaCode)
);

CREATE TABLE employeeleave (
    EmployeeLeaveID INT NOT NULL,
    EmployeeCode VARCHAR(20) NOT NULL,
    PRIMARY KEY (EmployeeLeaveID),
    FOREIGN KEY (EmployeeCode) REFERENCES employee (EmployeeCode)
);

-- Status 'A' approved; Hours are the leave hours of each day.
CREATE TABLE leaves (
    LeaveID INT NOT NULL,
    EmployeeLeaveID INT NOT NULL,
    LeaveStart DATE NOT NULL,
    LeaveEnd DATE NOT NULL,
    Paid BOOLEAN NOT NULL,
    Hours DOUBLE NOT NULL,
    Status CHAR(1) NOT NULL,
    PRIMARY KEY (LeaveID),
    FOREIGN KEY (EmployeeLeaveID) REFERENCES employeeleave (EmployeeLeaveID)
);

-- Type 'L' loan, 'S' one-off, 'A' allowance; Status 'A' active.
CREATE TABLE adjustmenttype (
    AdjustmentTypeCode VARCHAR(20) NOT NULL,
    Type CHAR(1) NOT NULL,
    Status CHAR(1) NOT NULL,
    Taxable BOOLEAN NOT NULL,
    Deduction BOOLEAN NOT NULL,
    Weekly BOOLEAN NOT NULL,
    First DOUBLE,
    Second DOUBLE,
    Third DOUBLE,
    Fourth DOUBLE,
    Fifth DOUBLE,
    M_First DOUBLE,
    M_Second DOUBLE,
    PRIMARY KEY (AdjustmentTypeCode)
);

CREATE TABLE employeeadjustment (
    EmployeeAdjustmentID INT NOT NULL,
    EmployeeCode VARCHAR(20) NOT NULL,
    AdjustmentTypeCode VARCHAR(20) NOT NULL,
    PeriodStart INT,
    Amount DOUBLE NOT NULL,
    Paid DOUBLE NOT NULL,
    Status CHAR(1) NOT NULL,
    Weekly BOOLEAN NOT NULL,
    First DOUBLE,
    Second DOUBLE,
    Third DOUBLE,
    Fourth DOUBLE,
    Fifth DOUBLE,
    FirstM DOUBLE,
    SecondM DOUBLE,
    PRIMARY KEY (EmployeeAdjustmentID),
    FOREIGN KEY (EmployeeCode) REFERENCES employee (EmployeeCode),
    FOREIGN KEY (AdjustmentTypeCode) REFERENCES adjustmenttype (AdjustmentTypeCode),
    FOREIGN KEY (PeriodStart) REFERENCES period (PeriodID)
);

CREATE TABLE payroll (
    PayrollNo VARCHAR(20) NOT NULL,
    DocumentDate DATETIME NOT NULL,
    RatePerDay DOUBLE NOT NULL,
    RatePerMonth DOUBLE,
    Regular DOUBLE NOT NULL,
    RegularWork DOUBLE NOT NULL,
    RegularOT DOUBLE NOT NULL,
    Rest DOUBLE NOT NULL,
    RestWork DOUBLE NOT NULL,
    RestOT DOUBLE NOT NULL,
    Legal DOUBLE NOT NULL,
    LegalWork DOUBLE NOT NULL,
    LegalOT DOUBLE NOT NULL,
    Special DOUBLE NOT NULL,
    SpecialWork DOUBLE NOT NULL,
    SpecialOT DOUBLE NOT NULL,
    RegularWorkNight DOUBLE NOT NULL,
    RegularOTNight DOUBLE NOT NULL,
    RestWorkNight DOUBLE NOT NULL,
    RestOTNight DOUBLE NOT NULL,
    LegalWorkNight DOUBLE NOT NULL,
    LegalOTNight DOUBLE NOT NULL,
    SpecialWorkNight DOUBLE NOT NULL,
    SpecialOTNight DOUBLE NOT NULL,
    Leaves DOUBLE NOT NULL,
    TotalWages DOUBLE NOT NULL,
    SSS DOUBLE NOT NULL,
    Philhealth DOUBLE NOT NULL,
    Pagibig DOUBLE NOT NULL,
    SssInclude BOOLEAN NOT NULL,
    PhilhealthInclude BOOLEAN NOT NULL,
    PagibigInclude BOOLEAN NOT NULL,
    TaxInclude BOOLEAN NOT NULL,
    SSSEmp DOUBLE NOT NULL,
    PagibigEmp DOUBLE NOT NULL,
    PhilhealthEmp DOUBLE NOT NULL,
    Tax DOUBLE NOT NULL,
    Vale DOUBLE NOT NULL,
    Cola DOUBLE NOT NULL,
    Late DOUBLE NOT NULL,
    Overbreak DOUBLE NOT NULL,
    Undertime DOUBLE NOT NULL,
    Absent DOUBLE NOT NULL,
    NET DOUBLE NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    CreatedDate DATETIME NOT NULL,
    UpdatedID VARCHAR(15),
    UpdatedDate DATETIME,
    PreviousPayroll VARCHAR(20),
    EmployeeCode VARCHAR(20) NOT NULL,
    PeriodID INT NOT NULL,
    PreparedBy VARCHAR(20) NOT NULL,
    SpecialRestWork DOUBLE NOT NULL,
    SpecialRestOT DOUBLE NOT NULL,
    Status CHAR(1),
    ApprovedDate DATETIME,
    ApprovedBy VARCHAR(20),
    RegularWorkPay DOUBLE,
    LegalPay DOUBLE,
    SpecialRestWorkPay DOUBLE,
    SpecialRestOtPay DOUBLE,
    SpecialWorkPay DOUBLE,
    LeavePay DOUBLE,
    RestWorkPay DOUBLE,
    RestOtPay DOUBLE,
    LegalWorkPay DOUBLE,
    RegularOtPay DOUBLE,
    RatePerHour DOUBLE,
    RatePerMinute DOUBLE,
    LegalOtPay DOUBLE,
    SpecialOtPay DOUBLE,
    LateDeduction DOUBLE,
    UndertimeDeduction DOUBLE,
    OverbreakDeduction DOUBLE,
    AbsentDeduction DOUBLE,
    RegularWorkNightPay DOUBLE,
    RestWorkNightPay DOUBLE,
    LegalWorkNightPay DOUBLE,
    SpecialWorkNightPay DOUBLE,
    RegularOtNightPay DOUBLE,
    LegalOtNightPay DOUBLE,
    SpecialOtNightPay DOUBLE,
    RestOtNightPay DOUBLE,
    Cash BOOLEAN,
    Atm BOOLEAN,
    PRIMARY KEY (PayrollNo),
    FOREIGN KEY (PreviousPayroll) REFERENCES payroll (PayrollNo),
    FOREIGN KEY (EmployeeCode) REFERENCES employee (EmployeeCode),
    FOREIGN KEY (PeriodID) REFERENCES period (PeriodID),
    FOREIGN KEY (PreparedBy) REFERENCES user (UserCode),
    FOREIGN KEY (ApprovedBy) REFERENCES user (UserCode)
);

CREATE TABLE payrollhours (
    PayrollHoursID BIGINT NOT NULL AUTO_INCREMENT,
    PayrollDate DATETIME NOT NULL,
    In1 DATETIME,
    Out1 DATETIME,
    In2 DATETIME,
    Out2 DATETIME,
    In3 DATETIME,
    In4 DATETIME,
    Out4 DATETIME,
    Out3 DATETIME,
    Total DOUBLE,
    OvertimeActual DOUBLE,
    OvertimeApproved DOUBLE,
    OvertimeApprovedEarly DOUBLE,
    Overbreak DOUBLE,
    Late DOUBLE,
    Undertime DOUBLE,
    Night DOUBLE,
    Legal BOOLEAN,
    Special BOOLEAN,
    Rest BOOLEAN,
    CreatedID VARCHAR(15) NOT NULL,
    CreatedDate DATETIME NOT NULL,
    UpdatedID VARCHAR(15),
    UpdatedDate DATETIME,
    PayrollNo VARCHAR(20) NOT NULL,
    ShiftCode VARCHAR(20),
    LeaveID INT,
    payLegal BOOLEAN,
    NightOt DOUBLE,
    PRIMARY KEY (PayrollHoursID),
    FOREIGN KEY (PayrollNo) REFERENCES payroll (PayrollNo),
    FOREIGN KEY (ShiftCode) REFERENCES shift (ShiftCode),
    FOREIGN KEY (LeaveID) REFERENCES leaves (LeaveID)
);

CREATE TABLE dtradjustment (
    DtrAdjustmentID INT NOT NULL AUTO_INCREMENT,
    In1 DATETIME,
    In2 DATETIME,
    In3 DATETIME,
    In4 DATETIME,
    Out1 DATETIME,
    Out2 DATETIME,
    Out3 DATETIME,
    Out4 DATETIME,
    Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    CreatedDate DATETIME NOT NULL,
    UpdatedID VARCHAR(15),
    UpdatedDate DATETIME,
    PayrollDate DATE,
    EmployeeCode VARCHAR(20),
    ShiftCode VARCHAR(20),
    PRIMARY KEY (DtrAdjustmentID),
    FOREIGN KEY (EmployeeCode) REFERENCES employee (EmployeeCode),
    FOREIGN KEY (ShiftCode) REFERENCES shift (ShiftCode)
);

CREATE TABLE adjustment (
    AdjustmentID BIGINT NOT NULL AUTO_INCREMENT,
    PayrollNo VARCHAR(20) NOT NULL,
    EmployeeAdjustmentID INT NOT NULL,
    Amount DOUBLE NOT NULL,
    PRIMARY KEY (AdjustmentID),
    FOREIGN KEY (PayrollNo) REFERENCES payroll (PayrollNo),
    FOREIGN KEY (EmployeeAdjustmentID) REFERENCES employeeadjustment (EmployeeAdjustmentID)
);
