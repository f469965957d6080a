package com.ds.enovia.c3d.controller;

/**
 * The <code>C3DVersion</code> class specifies the version Number for 
 * C3D application.
 */

public class C3DVersion {

    /**
     * STRING REPRESENTATION of the system according to
     * product-specific Revision and Update information.
     */
	public static final String  SVERSIONNUMBER              = "R419.HF4";
	/**
	 * Logged by the servlet at session start, together with SBUILDDATE.
	 */
	public static final String  SDISPLAYVERSIONNUMBER 		= "V6R2017x.HF4" ;
	public static final String  SBUILDDESCRIPTION   	    = "" ;
	public static final String  SBUILDDATE                  = "24 Apr 2017 04:00 PM" ;
	
}
