/*
 * Declares ChromeCastUi, a class with no members or constructor parameters.
 */
package app.renleza.app.chromecast

class ChromeCastUi
