/*
 * Bean for a reply that carries an array of Block_companies entries together with an int status,
 * an error message, a logout string and an APIVersion.
 */
package com.welmero.android.model;

public class BlockResponse
{
	/**
	 * The capitalized field name is kept in its accessors, getTVersion and setTVersion.
	 */
	private APIVersion TVersion;
	private Block_companies[] block_companies;
	private String error_msg;
	private String logout;
	/**
	 * Defaults to 0 when the reply never sets it; logout is kept as text, not a boolean.
	 */
	private int status;
	public Block_companies[] getBlock_companies()
	{
		return block_companies;
	}
	public void setBlock_companies(Block_companies[] block_companies)
	{
		this.block_companies = block_companies;
	}
	public String getError_msg()
	{
		return error_msg;
	}
	public void setError_msg(String error_msg)
	{
		this.error_msg = error_msg;
	}
	public String getLogout()
	{
		return logout;
	}
	public void setLogout(String logout)
	{
		this.logout = logout;
	}
	public int getStatus()
	{
		return status;
	}
	public void setStatus(int status)
	{
		this.status = status;
	}
	public APIVersion getTVersion()
	{
		return TVersion;
	}
	public void setTVersion(APIVersion tVersion)
	{
		TVersion = tVersion;
	}
}
