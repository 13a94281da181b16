/*
 * Turns a route URL pattern into route parameters: each path segment starting with a colon becomes
 * a parameter named by the rest of the segment, required if it lies before the first '[' and
 * optional if it lies between that and the first ']'.
 */
package com.weldevex.php.gateful.ui.parameters;

import com.weldevex.php.gateful.ui.model.gateful.ParameterSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class URLParser {
	public static List<RequestParameter> parse(String url){
		List<RequestParameter> paramsList = new ArrayList<RequestParameter>();
		if(url != null && url.contains(":")){ //$NON-NLS-1$
			
			String[] requiredSegments = url.split("/"); //$NON-NLS-1$
			String[] optionalsegments = null;
			// E.g. "/users/:id[/:format]" gives id required and format optional; text after the
			// first ']' is not read.
			if(url.indexOf('[') > -1 && url.indexOf(']') > -1){
				requiredSegments = url.substring(0, url.indexOf('[')).split("/"); //$NON-NLS-1$
				optionalsegments = url.substring(url.indexOf('[') + 1, url.indexOf(']')).split("/"); //$NON-NLS-1$
			}
			
			for(String seg : Arrays.asList(requiredSegments)){
				if(seg.startsWith(":")){ //$NON-NLS-1$
					RequestParameter newp = new RequestParameter(seg.substring(":" .length()), true, ParameterSource.ROUTE.getLiteral()); //$NON-NLS-1$
					// Skips an entry equal to one already added, so the same variable twice yields
					// one parameter.
					if(!paramsList.contains(newp)){
						paramsList.add(newp);
					}
				}
			}
			
			if(optionalsegments != null){
				for(String seg : Arrays.asList(optionalsegments)){
					if(seg.startsWith(":")){ //$NON-NLS-1$
						RequestParameter newp = new RequestParameter(seg.substring(":" .length()), false, ParameterSource.ROUTE.getLiteral()); //$NON-NLS-1$
						if(!paramsList.contains(newp)){
							paramsList.add(newp);
						}
					}
				}
			}
		}
		
		return paramsList;
	}
}
