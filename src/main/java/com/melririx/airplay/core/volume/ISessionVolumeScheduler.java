/*
 * Accepts sessions whose volume an implementation will send later.
 */
package com.melririx.airplay.core.volume;

import com.melririx.airplay.core.session.IAirplaySession;

public interface ISessionVolumeScheduler {
    void scheduleSession(IAirplaySession session);
}
