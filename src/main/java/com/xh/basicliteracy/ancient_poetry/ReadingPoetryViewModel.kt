/*
 * A ViewModel with no state that ReadingPoetryFragment obtains in onActivityCreated.
 */
package com.xh.basicliteracy.ancient_poetry

import androidx.lifecycle.ViewModel

class ReadingPoetryViewModel : ViewModel() {

}
