/*
 * Creates the "oracle.adfdiagnostics" and "oracle.adfdiagnostics.security" ADFLogger instances on
 * first request and caches each in a static field, so later calls return the same logger.
 */
package oracle.adf.share.logging;

public class ADFLoggerUtil {
	
	private static ADFLogger adfDiagnosticsLogger   = null;
	private static ADFLogger adfDiagnosticsSecurityLogger   = null;
	
	private static final String ORACLE_ADFDIAGNOSTICS_LOGGER = "oracle.adfdiagnostics";
	private static final String ORACLE_ADFDIAGNOSTICS_SECURITY_LOGGER ="oracle.adfdiagnostics.security";
	
	public static ADFLogger getADFDiagnosticsLogger() {
		if(adfDiagnosticsLogger == null) {			
			adfDiagnosticsLogger =	ADFLogger.createADFLogger(ORACLE_ADFDIAGNOSTICS_LOGGER);
		}		
		return adfDiagnosticsLogger;
	}
	
	
	public static ADFLogger getADFDiagnosticsSecurityLogger() {
		if(adfDiagnosticsSecurityLogger == null) {			
			adfDiagnosticsSecurityLogger =	ADFLogger.createADFLogger(ORACLE_ADFDIAGNOSTICS_SECURITY_LOGGER);
		}		
		return adfDiagnosticsSecurityLogger;
	}

}
