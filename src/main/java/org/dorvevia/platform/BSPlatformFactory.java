package org.dorvevia.platform;

public class BSPlatformFactory {
	private static BSPlatform platform360 = null;
	private static BSPlatform platform173 = null;
	private static BSPlatform current = null;

	/**
	 * "360" and "173" pick that platform, made once and kept, since it holds the login state. Any
	 * other name (the lifecycle calls pass a placeholder) gets the platform last picked, or 360.
	 */
	public static synchronized BSPlatform getPlatformImpl(String platform) {
		if ("173".equals(platform)) {
			if (platform173 == null)
				platform173 = new BSPlatformAndroid173();
			current = platform173;
		} else if ("360".equals(platform) || current == null) {
			if (platform360 == null)
				platform360 = new BSPlatformAndroid360();
			current = platform360;
		}
		// Once something has been picked, an unknown name returns whichever platform was picked
		// last, not 360.
		return current;
	}
}
