/*
 * Holds a YouTube video item with the feed and feature it belongs to.
 */
package com.renvolia.templateapp.core.youtube

import app.youtube3.YouTubeVideoItem
import com.renvolia.templateapp.core.startup.Startup

class YouTubeItem(val item: YouTubeVideoItem, var feed: Startup.Station.Feed, val feature: Startup.Station.Feature)
