/*
 * Turns the token endpoint's stream into Tokens. onParseData wraps the provider's stream in a
 * reader and lets Gson map the access_token and refresh_token fields onto Tokens. It then stores
 * the result in the handler's FeedResult and returns it. Fields missing from the JSON stay null.
 */
package sso

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.renvolia.framework.feed.Feed
import feed.FeedConfig
import feed.FeedResult
import feed.StreamFeedResult
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Posts a token request to the login server and reads the tokens from its JSON answer.
 */
class LoginFeedRequest(feedConfig: FeedConfig) : Feed<LoginFeedRequest.Tokens>(feedConfig) {

    class Tokens {
        @SerializedName("access_token")
        var accessToken: String? = null

        @SerializedName("refresh_token")
        var refreshToken: String? = null
    }

    override fun onParseData(providerResult: StreamFeedResult, handlerResult: FeedResult<Tokens>): FeedResult<Tokens> {
        val reader = BufferedReader(InputStreamReader(providerResult.stream))
        handlerResult.data = Gson().fromJson(reader, Tokens::class.java)
        return handlerResult
    }
}
