package com.Ralviro.HRMS.Model;

/**
 * Department-transfer row. The transfer screens only declare a list of it and never fill or read
 * one, so it carries no fields.
 */
public class DeptTransModel {
}
