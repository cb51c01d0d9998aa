package ai.fenribex.grammargpt.data.repository

 /**
  * Always throws NullPointerException and never returns a result.
  */
 suspend fun HumanizerRepositoryImpl.updateCustomVoiceName(): Nothing = throw NullPointerException()
