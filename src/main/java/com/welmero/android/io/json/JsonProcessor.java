/*
 * Abstract two-way converter between JSON text and a model type E; JobsProcessor and
 * LoginProcessor are concrete subclasses. Besides the Jackson and IO errors, parse may also throw
 * APIException.
 */
package com.welmero.android.io.json;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

public abstract class JsonProcessor<E>
{

	public abstract E parse(String json) throws JsonParseException, JsonMappingException,APIException,
			IOException;

	public abstract String format(E object) throws JsonParseException, JsonMappingException,
			IOException;

}
