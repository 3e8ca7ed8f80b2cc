/* Stand-in for the native part (libvoiceRecog.so) of the sound-wave library voice.*: DAVoiceSetModel
 * loads it, but the Java stand-ins in voice.* do the work, so it holds nothing. */
