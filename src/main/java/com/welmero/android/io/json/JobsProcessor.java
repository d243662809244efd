/*
 * Converts a JSON job listing into a JobList by handing the whole string to
 * IIMObjectMapper.parseJobList. The opposite direction, format, returns null for any JobList.
 */
package com.welmero.android.io.json;

import com.welmero.android.facade.IIMObjectMapper;
import com.welmero.android.model.JobList;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

public class JobsProcessor extends JsonProcessor<JobList>
{

	@Override
	public JobList parse(String json) throws JsonParseException, JsonMappingException, IOException
	{
		return IIMObjectMapper.parseJobList(json);
	}

	@Override
	public String format(JobList jobList)
	{
		return null;
	}

}
