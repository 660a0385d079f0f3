/*
 * Gives subclasses one protected int Id, which reads 0 until it is set.
 */
package com.belsavex.ehome.entity;

import java.io.Serializable;

public class BaseData implements Serializable{

	protected int Id;
}
