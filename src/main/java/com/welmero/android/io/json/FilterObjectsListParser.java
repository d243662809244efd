/*
 * Turns a JSON string into an insertion-ordered map from integer keys to FilterObjects. The parser
 * picks one of six IIMObjectMapper parse methods using the type code fixed at construction.
 */
package com.welmero.android.io.json;

import com.welmero.android.facade.IIMObjectMapper;
import com.welmero.android.model.FilterObjects;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.LinkedHashMap;

public class FilterObjectsListParser  extends JsonProcessor<LinkedHashMap<Integer, FilterObjects>>{
	

	public static final int TYPE_INDUSTRIES					= 16;
	public static final int TYPE_INSTITUTES					= 17;
	public static final int TYPE_LOCATION					= 18;
	public static final int TYPE_FILTER_LOC					= 19;
	public static final int TYPE_FUNCTIONALAREAS			= 20;
	public static final int TYPE_COMPANIES					= 306;
	/**
	 * Holds the type code passed to the constructor. The constructor always replaces the -1
	 * initializer, and it accepts any int without checking it.
	 */
	int mType = -1;
	public FilterObjectsListParser(int type)
	{
		this.mType = type;
	}
	@Override
	public LinkedHashMap<Integer, FilterObjects> parse(String json) throws JsonParseException,
			JsonMappingException, IOException
	{
		
				// Each case passes the whole string to its matching IIMObjectMapper method and
				// returns that map unchanged. Parse errors from the mapper reach the caller as the
				// declared exceptions.
				switch (mType) {
			
				case TYPE_FUNCTIONALAREAS:
					return IIMObjectMapper.parseFunctionalareas(json);
					
					
				case TYPE_INDUSTRIES:
					return IIMObjectMapper.parseIndustries(json);
					
				case TYPE_INSTITUTES:
					return IIMObjectMapper.parseInstitutes(json);
					
				case TYPE_COMPANIES:
					return IIMObjectMapper.parseCompanies(json);
				case TYPE_LOCATION:
					return  IIMObjectMapper.parseLocations(json);
					
				case TYPE_FILTER_LOC:
					return  IIMObjectMapper.parseFilterLocs(json);
				

			}
		// Reached only when mType matches none of the six TYPE_ constants. For example, new
		// FilterObjectsListParser(0).parse(json) returns null without reading json.
		return null;
	}
	@Override
	public String format(LinkedHashMap<Integer, FilterObjects> object) throws JsonParseException,
			JsonMappingException, IOException
	{
		return null;
	}

}
