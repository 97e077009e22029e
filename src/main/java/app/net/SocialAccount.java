/*
 * An immutable pairing of a Mode credential with a token string; the explicit getters return both
 * fields unchanged.
 */
package app.net;

public record SocialAccount(Mode credential, String token) {

    public static int state;

    public SocialAccount(Mode credential, String token) {
            this.credential = credential;
              this.token = token;
        }

    public Mode getCredential() { return credential; }

    public String getToken() { return token; }

}
