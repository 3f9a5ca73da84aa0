package com.zalnenex.blox.uimodel.dialog.trafficlights;

/**
 * Makes the scopes that alerts and header attributes apply to. A fixed scope names one member
 * of each of its dimensions, written dimension=member and separated by semicolons, e.g.
 * "Market=East;Year=Qtr1".
 */
public class ScopeGenerator
{
	/**
	* Makes fixed scopes.
	* @param	scopes		The scopes as text
	* @return	Scope[]		One scope for each text, in the same order
	*/
	public static Scope[] generateFixedScopes(String[] scopes)
	{
		Scope[] result = new Scope[scopes.length];
		for (int i = 0; i < scopes.length; i++) {
			result[i] = new Scope(scopes[i]);
		}
		return result;
	}

	/**
	 * One scope.
	 */
	public static class Scope
	{
		private String scope;

		public Scope(String scope)
		{
			this.scope = scope;
		}

		/**
		* Gets the scope as text.
		* @param	qualified	true for the scope as it is kept, with its dimensions; false for its
		*						members only, separated by blanks
		* @return	String		The scope
		*/
		public String getScope(boolean qualified)
		{
			if (qualified) {
				return scope;
			}
			StringBuffer members = new StringBuffer();
			String[] parts = scope.split(";");
			for (int i = 0; i < parts.length; i++) {
				if (members.length() > 0) {
					members.append(' ');
				}
				members.append(parts[i].substring(parts[i].indexOf('=') + 1));
			}
			return members.toString();
		}
	}
}
