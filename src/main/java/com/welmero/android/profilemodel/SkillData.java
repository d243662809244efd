package com.welmero.android.profilemodel;

/**
 * Reply of the jobseeker service calls such as deactivate:
 * {"status":{"code":"200","successMsg":"..","errorMsg":""}}. The code is compared as text.
 */
public class SkillData
{
	private Status status;

	public Status getStatus ()
	{
		return status;
	}

	public static class Status
	{
		private String code;

		private String successMsg;

		private String errorMsg;

		public String getCode ()
		{
			return code;
		}

		public String getSuccessMsg ()
		{
			return successMsg;
		}

		public String getErrorMsg ()
		{
			return errorMsg;
		}
	}
}
