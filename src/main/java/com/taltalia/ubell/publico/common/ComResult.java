/*
 * Mutable pair of an int result code and a typed payload, both of which can be replaced after
 * construction.
 */
package com.taltalia.ubell.publico.common;

public class ComResult<T> {
	private int result;
	private T t;
	public ComResult(int result, T t)
	{
		this.result = result;
		this.t = t;
	}
	public T getObject() {
		return t;
	}
	public int getResult() {
		return result;
	}
	public void setObject(T t) {
		this.t = t;
	}
	public void setResult(int result) {
		this.result = result;
	}
	
	
}
