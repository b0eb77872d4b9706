package viewmodel

import app.base.BaseViewModel

/** The record screen's view model; the recording itself lives in RecorderManager. */
class RecordViewModel : BaseViewModel()
