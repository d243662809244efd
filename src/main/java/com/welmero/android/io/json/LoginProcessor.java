/*
 * Converts a login reply's JSON into a LoginResponse by passing it to
 * IIMObjectMapper.parseLoginResponse. Unlike JobsProcessor, its parse keeps APIException in its
 * throws clause, as the abstract signature in JsonProcessor allows, and its format returns null.
 */
package com.welmero.android.io.json;

import com.welmero.android.facade.IIMObjectMapper;
import com.welmero.android.model.LoginResponse;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

public class LoginProcessor  extends JsonProcessor<LoginResponse>
{

	@Override
	public LoginResponse parse(String json) throws JsonParseException, JsonMappingException,
			IOException, APIException
	{
		return IIMObjectMapper.parseLoginResponse(json);
	}

	@Override
	public String format(LoginResponse object) throws JsonParseException, JsonMappingException,
			IOException
	{
		return null;
	}

}
