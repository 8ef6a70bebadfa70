[playlist]
NumberOfEntries=1
File1=http://127.0.0.1:8089/streams/pop.wav
Title1=Pop FM
Length1=-1
Version=2
