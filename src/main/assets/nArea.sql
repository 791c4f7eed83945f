INSERT INTO nArea (areaCode, landmark, locationName) VALUES (440304, '华强北路', '华强北');
INSERT INTO nArea (areaCode, landmark, locationName) VALUES (440304, '福华三路', '会展中心');
INSERT INTO nArea (areaCode, landmark, locationName) VALUES (440305, '深南大道', '科技园');
INSERT INTO nArea (areaCode, landmark, locationName) VALUES (440303, '人民南路', '东门');
INSERT INTO nArea (areaCode, landmark, locationName) VALUES (440106, '天河路', '天河城');
INSERT INTO nArea (areaCode, landmark, locationName) VALUES (110105, '建国门外大街', '国贸');
