/*
 * Builds four Gson RuntimeTypeAdapterFactory instances, one for each polymorphic base type, that
 * map label strings to MediaService or CachedService classes. They act only once registered with a
 * Gson builder.
 */
package app.serialization

import app.media2.CachedService
import app.media2.MediaService
import app.model.player.FileType
import app.model.player.MediaSource
import app.model.player.ServiceType
import app.model.player.Source
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory

// Gson adapters that pick the concrete class from the "type" field.

internal val ipTypeFactory: RuntimeTypeAdapterFactory<MediaSource> =
    RuntimeTypeAdapterFactory.of(MediaSource::class.java, "type")
        .registerSubtype(MediaService.MediaSource.MediaStream::class.java, "SimpleIPStream")
        .registerSubtype(MediaService.OnDemandSource.OnDemandStream::class.java, "SimpleIPODStream")

/**
 * Only one FileType subtype is registered, so any other label makes parsing throw
 * JsonParseException.
 */
internal val fileTypeFactory: RuntimeTypeAdapterFactory<FileType> =
    RuntimeTypeAdapterFactory.of(FileType::class.java, "type")
        .registerSubtype(MediaService.OnDemandSource.FileStream::class.java, "SimpleIPFileStream")

internal val sourceTypeFactory: RuntimeTypeAdapterFactory<Source> =
    RuntimeTypeAdapterFactory.of(Source::class.java, "type")
        .registerSubtype(MediaService.MediaSource::class.java, "SimpleIPSource")
        .registerSubtype(MediaService.OnDemandSource::class.java, "SimpleIPODSource")

/**
 * The label strings are part of the JSON format, so renaming one stops data written with the old
 * label from being read.
 */
internal val serviceTypeFactory: RuntimeTypeAdapterFactory<ServiceType> =
    RuntimeTypeAdapterFactory.of(ServiceType::class.java, "type")
        .registerSubtype(MediaService::class.java, "SimpleIPService")
        .registerSubtype(CachedService::class.java, "WidgetService")
