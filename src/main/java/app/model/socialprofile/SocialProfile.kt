/*
 * Builds a profile address by appending the id to a fixed base for each network. id and type are
 * private, so only url is exposed.
 */
package app.model.socialprofile

class SocialProfile(private val id: String, private val type: ProfileType) {

    enum class ProfileType { FACEBOOK, INSTAGRAM, TWITTER, YOUTUBE }

    val url = when (type) {
        ProfileType.FACEBOOK -> "https://www.facebook.com/$id"
        ProfileType.INSTAGRAM -> "https://www.instagram.com/$id"
        ProfileType.TWITTER -> "https://twitter.com/$id"
        ProfileType.YOUTUBE -> "https://www.youtube.com/$id"
    }
}
