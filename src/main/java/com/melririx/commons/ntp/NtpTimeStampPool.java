package com.melririx.commons.ntp;

import com.melririx.commons.utils.ObjectPool;

/**
 * It is pool of {@link NTPTimeStamp}s for reusing object instances. The pool is
 * used by {@link NTPUtilities}.
 *
 */

public class NtpTimeStampPool extends ObjectPool<NTPTimeStamp> {

	/**
	 * Factory the pool uses to create new NTPTimeStamp instances.
	 */
	@Override
	protected NTPTimeStamp newInstance() {
		return new NTPTimeStamp();
	}

}
