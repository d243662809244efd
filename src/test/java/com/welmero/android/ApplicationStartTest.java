/*
 * Checks that the Application Robolectric creates is the app's IIMJobsApplication, that its static
 * accessor hands back that same instance, and that the keyword facade loaded from the assets holds
 * entries.
 */
package com.welmero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The Application that the manifest names starts and builds its lookup facades from the assets. */
@RunWith(AppTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void startBuildsTheLookupFacadesFromTheAssets() {
        IIMJobsApplication app = (IIMJobsApplication) RuntimeEnvironment.getApplication();
        assertSame(app, IIMJobsApplication.getApplication());
        assertFalse(app.getKeywordFacade().getKeywordName().isEmpty());
        String keyword = app.getKeywordFacade().getKeywordName().get(0);
        // Round trip: the first keyword name is turned into its id and back again, and must come
        // out unchanged.
        assertEquals(keyword, app.getKeywordFacade().getKeywordName(app.getKeywordFacade().getKeywordId(keyword)));
        assertTrue(app.getLanguageFacade() != null);
    }
}
