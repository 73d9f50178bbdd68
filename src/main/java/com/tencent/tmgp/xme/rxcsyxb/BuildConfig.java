package com.tencent.tmgp.xme.rxcsyxb;

/** 
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
	public final static boolean DEBUG = false;
}
