package com.renvolia.templateapp.core.schedule

/**
 * An entry of the schedule feed's "programs" array. The app reads none of its fields.
 */
class Program
